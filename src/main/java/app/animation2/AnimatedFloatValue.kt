/*
 * Animates a float from its last value to a target with a ValueAnimator, storing each frame in
 * currentValue and passing it to the optional listener. Each animateTo replaces the previous
 * animator, so a new target takes over smoothly from wherever the old run had reached.
 */
package app.animation2

import android.animation.ValueAnimator
import android.view.animation.Interpolator

/**
 * アニメーション付きで値をセットする
 */
internal class AnimatedFloatValue(
    private val durationMillis: Long,
    private val animInterpolator: Interpolator = Interpolators.standardInterpolator,
    private val listener: ((Float) -> Unit)?,
    /**
     * アニメーションの発動を遅らせる
     */
    private val startDelayMillis: Long = 0L,
) {
    /**
     * Starts at 0f, so the first animateTo always runs from 0 to the target.
     */
    var currentValue = 0f
    var animator: ValueAnimator? = null

    fun animateTo(value: Float) {
        // Cancelling first stops the old animator from writing currentValue alongside the new one.
        animator?.cancel()
        // Starting from currentValue lets a retarget continue from the last frame, e.g. at 0.4
        // heading to 1, animateTo(0) runs 0.4 to 0.
        animator = ValueAnimator.ofFloat(currentValue, value).apply {
            duration = durationMillis
            startDelay = startDelayMillis
            interpolator = animInterpolator
            addUpdateListener { animation ->
                currentValue = animation.animatedValue as Float
                listener?.invoke(currentValue)
            }
            addListener(AnimatorStateListener(this@AnimatedFloatValue, 1))
            addListener(AnimatorStateListener(this@AnimatedFloatValue, 0))
            start()
        }
    }
}

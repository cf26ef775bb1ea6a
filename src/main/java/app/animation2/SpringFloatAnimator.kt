/*
 * Wraps a non-bouncy, low-stiffness SpringAnimation over its own value holder starting at 0 and
 * forwards each update value to the optional callback. When the spring ends, it removes the entry
 * keyed by its own hashCode from AnimatorRegistry.animatorMap.
 */
package app.animation2

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class SpringFloatAnimator(private val callback: ((Float) -> Unit)?) :
    DynamicAnimation.OnAnimationUpdateListener,
    DynamicAnimation.OnAnimationEndListener {

    val spring: SpringAnimation

    init {
        val springForce = SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
            .setStiffness(SpringForce.STIFFNESS_LOW)
        // Callers drive the animation through spring; the holder starts at 0f.
        spring = SpringAnimation(FloatValueHolder(0f))
            .setSpring(springForce)
            .addEndListener(this)
            .addUpdateListener(this)
    }

    override fun onAnimationEnd(
        animation: DynamicAnimation<*>,
        canceled: Boolean,
        value: Float,
        velocity: Float,
    ) {
        // The canceled flag is not checked, so the entry is removed whether the spring settled or
        // was cancelled.
        AnimatorRegistry.animatorMap.remove(hashCode())
    }

    override fun onAnimationUpdate(animation: DynamicAnimation<*>, value: Float, velocity: Float) {
        callback?.invoke(value)
    }
}

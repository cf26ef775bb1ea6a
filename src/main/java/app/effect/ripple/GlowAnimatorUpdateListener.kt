/*
 * Paints a radial glow for a RingSpreadEffect on every animator frame. Each frame rebuilds the
 * gradient on the effect's shared paint from the animated value, derives the paint's alpha from
 * the animated fraction, and invalidates the render view so the new paint is drawn.
 */
package app.effect.ripple

import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import app.util3.LogUtil

class GlowAnimatorUpdateListener (
    val view: RingSpreadEffect,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    val color: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // animatedValue is cast to Float, so the animator must be built with float values.
        val expansionProgress = animation.animatedValue as Float
        val animationFraction = animation.animatedFraction
        val detachProgress = 0.6f

        val paint = view.paint as Paint

        // Create gradient
        val gradient = RadialGradient(
            centerX,
            centerY,
            radius,
            intArrayOf(color, color, 0),
            floatArrayOf(0f, 0.35f + expansionProgress, expansionProgress + 0.64f),
            Shader.TileMode.CLAMP
        )

        // The colour is solid from the centre to 0.35 plus progress and fades to transparent at
        // progress plus 0.64. For example, progress 0.2 gives stops 0, 0.55 and 0.84.
        paint.shader = gradient

        // Alpha rises linearly to 1 over the first 60 percent of the run and falls back to 0 over
        // the last 40 percent. At fraction 0.3 it is 0.5, and at fraction 0.8 it is also 0.5.
        val alpha = if (animationFraction < detachProgress) {
            animationFraction / detachProgress
        } else {
            1f - (animationFraction - detachProgress) / 0.4f
        }
        paint.alpha = (alpha * 255f).toInt()

        // Reduce opacity
        val newAlpha = LogUtil.roundFloatToInt(paint.alpha * 0.5f)
        // Halving keeps the glow at no more than about half opacity: a full 255 becomes 127.5
        // before roundFloatToInt.
        paint.alpha = newAlpha

        (view.view as EffectRenderView).invalidate()
    }
}

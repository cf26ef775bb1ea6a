/*
 * Draws one circle per particle of a RadialRippleEffect around the effect's origin. The radius
 * shrinks as radiusScale grows from 0 to 1, and alpha comes from the same scale. Each draw also
 * advances the shared particles.
 */
package app.effect.ripple

import android.graphics.Canvas
import effect.render.CanvasDrawable

class ShrinkingCircleDrawer (
    val maxRadius: Float,
    val state: RadialRippleEffect
) : CanvasDrawable {

    override fun draw(canvas: Canvas) {
        // With maxRadius 40 and radiusScale 0.25, the radius is 30.
        val currentRadius = maxRadius * (1f - state.radiusScale)
        val layer = canvas.save()
        canvas.translate(state.originX, state.originY)
        for (i in state.particles.indices) {
            val snap = canvas.save()
            val particle = state.particles[i]
            particle.update()
            val paint = state.paints[i]
            // Alpha follows the scale up to 0.6, then one minus the scale. Scale 0.5 gives 127,
            // and scale 0.75 gives 63.
            val alpha =
                if (state.radiusScale < 0.6f) state.radiusScale else 1f - state.radiusScale
            paint.alpha = (alpha * 255).toInt()
            val r = currentRadius / 2f
            canvas.translate(particle.velocity.x, particle.velocity.y)
            canvas.drawCircle(r, r, currentRadius, paint)
            // Restoring each particle's snapshot stops the velocity translations from adding up
            // across particles.
            canvas.restoreToCount(snap)
        }
        canvas.restoreToCount(layer)
    }
}

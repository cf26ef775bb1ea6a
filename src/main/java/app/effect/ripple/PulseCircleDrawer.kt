/*
 * Draws one circle per particle of a SimpleRippleEffect, shifted by a fixed offset and by each
 * particle's velocity. Radius and alpha both follow the effect's radiusScale. Each draw advances
 * the shared particles, and paints is indexed by particle position, so it needs at least as many
 * entries as particles.
 */
package app.effect.ripple

import android.graphics.Canvas
import effect.render.CanvasDrawable

class PulseCircleDrawer(
    val scale: Float,
    val state: SimpleRippleEffect,
    val offsetX: Float,
    val offsetY: Float
) : CanvasDrawable {

    override fun draw(canvas: Canvas) {
        val currentRadius = scale * state.radiusScale
        val layer = canvas.save()
        canvas.translate(offsetX, offsetY)

        for (i in state.particles.indices) {
            val snap = canvas.save()
            val particle = state.particles[i]
            // Particles are updated inside draw, so every frame that is drawn moves them.
            particle.update()
            val paint = state.paints[i]
            // Below scale 0.6, alpha is 200 times the scale; above it, alpha is 255 times the
            // remainder. Scale 0.5 gives 100, and scale 0.75 gives 63.
            paint.alpha = if (state.radiusScale < 0.6f) {
                (200 * state.radiusScale).toInt()
            } else {
                ((1 - state.radiusScale) * 255).toInt()
            }
            val half = currentRadius / 2f
            canvas.translate(particle.velocity.x, particle.velocity.y)
            canvas.drawCircle(half, half, currentRadius, paint)
            // Restoring each particle's snapshot stops the velocity translations from adding up
            // across particles.
            canvas.restoreToCount(snap)
        }

        canvas.restoreToCount(layer)

    }
}

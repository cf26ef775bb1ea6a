package app.effect.ripple

import android.animation.ValueAnimator
import android.graphics.Paint
import app.raltatix.mode.ExtensionModel
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import effect.render.Interpolators
import preset.store.ColorPresetStore
import kotlin.math.max

/**
 * RING_SPREAD: a ring of one preset colour that spreads out from the play point while it fades in
 * and out; the whole view is filled with the glow's paint while the animation runs.
 */
class RingSpreadEffect(@JvmField val view: EffectRenderView) : Effect {
    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun play(x: Float, y: Float) {
        val model = ExtensionModel.DEFAULT.blobBubbleModel
        // RadialGradient needs a positive radius, even for an unmeasured view.
        val radius = max(1f, max(view.width, view.height) * model.sizeScale)
        val color = ColorPresetStore.randomPresetColor()
        // The glow's last gradient stop is the value + 0.64, so the value stops at 0.36.
        ValueAnimator.ofFloat(0f, 0.36f).apply {
            interpolator = Interpolators.interpolator
            duration = model.duration
            addUpdateListener(GlowAnimatorUpdateListener(this@RingSpreadEffect, x, y, radius, color))
            addListener(EffectAnimatorListener(2, this@RingSpreadEffect, BackgroundDrawer(this@RingSpreadEffect)))
            start()
        }
    }
}

/*
 * Registers a drawer on an effect's render view when an animator starts and unregisters it when
 * the animator ends, so the drawer paints only while the animation runs. The kind field decides
 * which effect and drawer types the untyped target and argument are cast to. Start and end use the
 * same casts, so the pair unregistered matches the pair registered. Any other kind does nothing at
 * start and runs target and then argument as PanelLayoutTask instances at end.
 */
package app.effect.ripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import effect.render.RenderListeners
import app.volume.handlers.PanelLayoutTask

/**
 * kind picks the pairing: 0 is RadialRippleEffect with ShrinkingCircleDrawer, 1 is
 * SimpleRippleEffect with PulseCircleDrawer, 2 is RingSpreadEffect with BackgroundDrawer. A mismatch
 * throws ClassCastException.
 */
class EffectAnimatorListener(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {
                RenderListeners.register(
                    (target as RadialRippleEffect).renderView,
                    argument as ShrinkingCircleDrawer
                )
            }
            1 -> {
                RenderListeners.register(
                    (target as SimpleRippleEffect).renderView,
                    argument as PulseCircleDrawer
                )
            }
            2 -> {
                // Kind 2 reaches its render view through RingSpreadEffect.view cast to
                // EffectRenderView, so a view of any other type throws ClassCastException here.
                RenderListeners.register(
                    (target as RingSpreadEffect).view as EffectRenderView,
                    argument as BackgroundDrawer
                )
            }
            else -> {
                // AnimatorListenerAdapter's start callback is empty, so other kinds do nothing
                // when the animation starts.
                super.onAnimationStart(animation)
            }
        }
    }

    /**
     * Mirrors onAnimationStart for kinds 0 to 2, passing the same view and drawer to unregister.
     * The listener must therefore keep the same target and argument for the whole animation.
     */
    override fun onAnimationEnd(animation: Animator) {

        when (kind) {
            0 -> {
                RenderListeners.unregister(
                    (target as RadialRippleEffect).renderView,
                    argument as ShrinkingCircleDrawer
                )
            }
            1 -> {
                RenderListeners.unregister(
                    (target as SimpleRippleEffect).renderView,
                    argument as PulseCircleDrawer
                )
            }
            2 -> {
                RenderListeners.unregister(
                    (target as RingSpreadEffect).view as EffectRenderView,
                    argument as BackgroundDrawer
                )
            }
            else -> {
                (target as PanelLayoutTask).run()
                (argument as PanelLayoutTask).run()
            }
        }
    }

}

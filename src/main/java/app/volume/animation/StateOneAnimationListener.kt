/*
 * Listens for the end of the icon animation that ends in current state 1. On end, it builds a
 * VOLUME_ICON_ANIMATION_FINISHED action carrying the stream and target state it was created with.
 * It passes that action to StringHelpers.setIntegerStateAndReport, together with
 * ICON_CURRENT_STATE = 1 and the animator host's stateHolder.
 */
package app.volume.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.util.StringHelpers
import com.samsung.systemui.splugins.volume.VolumePanelAction

class StateOneAnimationListener(
    private val host: VolumeIconAnimator,
    private val stream: Int,
    private val iconTargetState: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // stateHolder is read from the host at end time, not when the listener is created.
        val stateHolder = host.stateHolder
        StringHelpers.setIntegerStateAndReport(
            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_ANIMATION_FINISHED)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setIntegerValue(
                    VolumePanelAction.IntegerStateKey.ICON_TARGET_STATE,
                    iconTargetState
                ),
            VolumePanelAction.IntegerStateKey.ICON_CURRENT_STATE,
            1,
            stateHolder,
            false
        )
    }
}

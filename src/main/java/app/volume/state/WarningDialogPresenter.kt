package app.volume.state

import android.content.Context
import app.audio.device.ToastPresenter
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.PanelCallback

/**
 * Shows the warning dialogs the store asks for: the panel window passes each state it receives to
 * onStateChanged. Each dialog joins the store, reports its buttons as ACTION_VOLUME_*_CLICKED and
 * closes itself on the states that echo them.
 */
class WarningDialogPresenter(
    val sysUiContext: Context,
    val pluginContext: Context,
    val store: PanelCallback,
    val toastPresenter: ToastPresenter
) {
    fun onStateChanged(state: VolumePanelState) {
        when (state.stateType) {
            VolumePanelState.StateType.STATE_SHOW_VOLUME_SAFETY_WARNING_DIALOG -> {
                val dialog = VolumeSafetyWarningDialog(sysUiContext, pluginContext)
                dialog.dispatcher.callback = store
                dialog.dispatcher.subscribe()
                dialog.show()
            }
            VolumePanelState.StateType.STATE_SHOW_VOLUME_LIMITER_DIALOG -> {
                val dialog = VolumeLimiterDialog(sysUiContext, pluginContext)
                dialog.toastWrapper = toastPresenter
                dialog.dispatcher.callback = store
                dialog.dispatcher.subscribe()
                dialog.show()
            }
            VolumePanelState.StateType.STATE_SHOW_VOLUME_CSD_100_WARNING_DIALOG -> {
                val dialog = VolumeCsd100WarningDialog(sysUiContext, pluginContext)
                dialog.dispatcher.callback = store
                dialog.dispatcher.subscribe()
                dialog.show()
            }
            else -> {}
        }
    }
}

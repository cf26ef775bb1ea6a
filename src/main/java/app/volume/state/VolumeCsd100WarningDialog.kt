/*
 * Shows a one-button dialog with the CSD 100 warning text and links it to the volume panel's store
 * through a StoreInteractor. Pressing OK only reports an OK-clicked action. States of the
 * OK-clicked or flag-dismiss type close the dialog, and so does a cover change to any cover type
 * other than 8. Each close dispatches a dismiss action and then unsubscribes the dispatcher.
 */
package app.volume.state

import android.content.Context
import android.content.DialogInterface
import app.util.StringHelpers
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

class VolumeCsd100WarningDialog(sysUiContext: Context, pluginContext: Context) : BaseVolumeDialog(sysUiContext, pluginContext, 0),
    DialogInterface.OnDismissListener, DialogInterface.OnClickListener,
    VolumeObserver<Any> {
    /**
     * Built with this dialog as its first argument, which is the same VolumeObserver whose
     * onChanged receives the states.
     */
    val dispatcher = StoreInteractor(this, null)

    init {
        setupWindow()
        // TYPE_SYSTEM_ERROR
        window?.setType(2010)
        setMessage(pluginContext.getString(R.string.tw_volume_csd_100_warning))
        setButton(-1, pluginContext.getString(R.string.ok), this)
    }

    override fun onChanged(subject: Any) {
        val state = subject as VolumePanelState
        val stateType = state.stateType
        if (stateType != VolumePanelState.StateType.STATE_COVER_STATE_CHANGED) {
            if (stateType != VolumePanelState.StateType.STATE_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED && state.stateType != VolumePanelState.StateType.STATE_VOLUME_CSD_100_WARNING_DIALOG_FLAG_DISMISS) {
                return
            }
            // Calls onDismiss directly before dismiss, because init never registers this dialog as
            // its dismiss listener. This call is what dispatches the dismiss action and
            // unsubscribes.
            onDismiss(this)
            dismiss()
            return
        }

        val coverType = state.getIntegerValue(VolumePanelState.IntegerStateKey.COVER_TYPE)
        if (coverType != 8) {
            onDismiss(this)
            dismiss()
        }
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // The only button added in init.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StringHelpers.setBooleanStateAndReport(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, this.dispatcher, false)
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // Passes true as the dispatch flag, where the limiter dialog passes false. The dispatch
        // comes first, then the unsubscribe.
        this.dispatcher.dispatch(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_CSD_100_WARNING_DIALOG).build(), true)
        this.dispatcher.unsubscribe()
    }
}

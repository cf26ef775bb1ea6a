/*
 * Shows a system-level warning with one OK button and closes itself in response to volume panel
 * states received through onChanged. Pressing OK only reports an OK action through StringHelpers.
 * The dialog closes when an OK-clicked or flag-dismiss state arrives, or a cover change to any
 * type other than 8. Before each such close, onDismiss dispatches the dismiss action and
 * unsubscribes storeInteractor.
 */
package app.volume.dialog

import android.content.Context
import android.content.DialogInterface
import app.util.StringHelpers
import app.volume.state.BaseVolumeDialog
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

class CsdWarningDialog(sysUIContext: Context, pluginContext: Context) :
    BaseVolumeDialog(sysUIContext, pluginContext, 1), DialogInterface.OnDismissListener,
    DialogInterface.OnClickListener, VolumeObserver<VolumePanelState> {
    val storeInteractor: StoreInteractor

    init {
        // Passes this dialog to the interactor; onDismiss unsubscribes it again.
        storeInteractor = StoreInteractor(this, null)
        setupWindow()
        // 2010 = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        getWindow()!!.setType(2010)
        setMessage(dialogContext.getString(R.string.tw_volume_csd_100_warning))
        setButton(-1, dialogContext.getString(R.string.ok), this)
    }

    override fun onChanged(state: VolumePanelState) {
        when (state.getStateType()) {
            VolumePanelState.StateType.STATE_COVER_STATE_CHANGED -> {
                // Any cover type other than 8 closes the dialog, after onDismiss.
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.COVER_TYPE) != 8) {
                    onDismiss(this)
                    this.dismiss()
                }
            }
            VolumePanelState.StateType.STATE_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED,
            VolumePanelState.StateType.STATE_VOLUME_CSD_100_WARNING_DIALOG_FLAG_DISMISS -> {
                // onDismiss runs before dismiss, so the dismiss action is dispatched while the
                // dialog is still open.
                onDismiss(this)
                this.dismiss()
            }
            else -> {}
        }
    }

    override fun onClick(dialog: DialogInterface, id: Int) {
        // -1 is DialogInterface.BUTTON_POSITIVE, the OK button set in init; any other id is
        // ignored.
        if (id == -1) {
            StringHelpers.setBooleanStateAndReport(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED),
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true,
                this.storeInteractor,
                false
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        val build =
            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_CSD_100_WARNING_DIALOG)
                .build()
        val interactor: StoreInteractor = this.storeInteractor
        interactor.dispatch(build, true)
        interactor.unsubscribe()
    }
}

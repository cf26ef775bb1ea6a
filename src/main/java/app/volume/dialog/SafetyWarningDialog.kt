/*
 * Shows the safe media volume warning with OK and Cancel buttons, and consumes media play/pause
 * key releases while it is open. Either button only reports an action. The dialog closes when a
 * matching state arrives in onChanged: a button state, a flag-dismiss, a folder change, or a cover
 * change to a type other than 8. Each such close calls onDismiss first, which dispatches the
 * dismiss action and unsubscribes storeInteractor.
 */
package app.volume.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import app.util.StringHelpers
import app.volume.state.BaseVolumeDialog
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

class SafetyWarningDialog(sysUIContext: Context, pluginContext: Context) :
    BaseVolumeDialog(sysUIContext, pluginContext, 1), DialogInterface.OnDismissListener,
    DialogInterface.OnClickListener, VolumeObserver<VolumePanelState> {
    val storeInteractor: StoreInteractor

    init {
        storeInteractor = StoreInteractor(this, null)
        setupWindow()
        setMessage(dialogContext.getString(R.string.tw_safe_media_volume_warning))
        setButton(-1, dialogContext.getString(R.string.ok), this)
        setButton(-2, dialogContext.getString(R.string.cancel), this)
    }

    override fun setupWindow() {
        super.setupWindow()
        // With cancel off, back and outside touches cannot close the dialog, so it waits for a
        // button or a state change.
        setCancelable(false)
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // Swallow media play/pause key releases
        if (keyEvent.getAction() == 1) {
            val keyCode = keyEvent.getKeyCode()
            if (keyCode == 85 || keyCode == 126 || keyCode == 127) {
                return true
            }
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    override fun onChanged(state: VolumePanelState) {
        when (state.getStateType()) {
            // A folder state change closes the dialog unconditionally, unlike the cover case
            // below.
            VolumePanelState.StateType.STATE_FOLDER_STATE_CHANGED,
            VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED,
            VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED,
            VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_FLAG_DISMISS -> {
                onDismiss(this)
                this.dismiss()
            }
            VolumePanelState.StateType.STATE_COVER_STATE_CHANGED -> {
                // Like the cases above, a cover change other than type 8 calls onDismiss first.
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.COVER_TYPE) != 8) {
                    onDismiss(this)
                    this.dismiss()
                }
            }
            else -> {}
        }
    }

    override fun onClick(dialog: DialogInterface, id: Int) {
        // Any id other than -1 (BUTTON_POSITIVE), including the -2 Cancel button, is reported as a
        // cancel click.
        if (id == -1) {
            StringHelpers.setBooleanStateAndReport(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED),
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true, this.storeInteractor, false
            )
            return
        }
        StringHelpers.setBooleanStateAndReport(
            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED),
            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
            true, this.storeInteractor, false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        val build = VolumePanelAction.Builder(
            VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_SAFETY_WARNING_DIALOG
        ).build()
        val interactor: StoreInteractor = this.storeInteractor
        interactor.dispatch(build, true)
        interactor.unsubscribe()
    }
}

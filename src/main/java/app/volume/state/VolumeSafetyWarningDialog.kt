/*
 * Shows a non-cancelable safe-media-volume warning with OK and cancel buttons, linked to the
 * volume panel's store through a StoreInteractor. A click only reports an OK or cancel action. The
 * dialog closes when a state of the OK-clicked, cancel-clicked, flag-dismiss or
 * folder-state-changed type arrives. Each close dispatches a dismiss action and then unsubscribes
 * the dispatcher.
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

class VolumeSafetyWarningDialog(sysUiContext: Context, pluginContext: Context) :
    BaseVolumeDialog(sysUiContext, pluginContext, 0),
    DialogInterface.OnDismissListener,
    DialogInterface.OnClickListener,
    VolumeObserver<Any> {
    /**
     * Built with this dialog as its first argument, which is the same VolumeObserver whose
     * onChanged receives the states.
     */
    val dispatcher = StoreInteractor(this, null)

    init {
        setupWindow()
        setMessage(pluginContext.getString(R.string.tw_safe_media_volume_warning))
        setButton(-1, pluginContext.getString(R.string.ok), this)
        setButton(-2, pluginContext.getString(R.string.cancel), this)
    }

    override fun setupWindow() {
        super.setupWindow()
        // Repeats the base's setting, so this dialog stays non-cancelable even if the base default
        // changes.
        setCancelable(false)
    }

    override fun onChanged(subject: Any) {
        val state = subject as VolumePanelState
        when (state.stateType) {
            // Only cover type 8 keeps the dialog open; other types close it after calling
            // onDismiss.
            VolumePanelState.StateType.STATE_COVER_STATE_CHANGED -> if (state.getIntegerValue(VolumePanelState.IntegerStateKey.COVER_TYPE) != 8) {
                onDismiss(this)
                dismiss()
            }
            VolumePanelState.StateType.STATE_FOLDER_STATE_CHANGED,
            VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_FLAG_DISMISS,
            VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED,
            VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED -> {
                // Calls onDismiss directly because init never registers this dialog as its dismiss
                // listener. That call dispatches the dismiss action and unsubscribes before the
                // window closes.
                onDismiss(this)
                dismiss()
            }
            else -> { }
        }
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Any other button than OK, here cancel, reports a cancel click.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StringHelpers.setBooleanStateAndReport(
                VolumePanelAction.Builder(
                    VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED
                ),
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true,
                this.dispatcher,
                false
            )
        } else {
            StringHelpers.setBooleanStateAndReport(
                VolumePanelAction.Builder(
                    VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED
                ),
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true,
                this.dispatcher,
                false
            )
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // Passes true as the dispatch flag, like the CSD dialog. The unsubscribe follows the
        // dispatch.
        this.dispatcher.dispatch(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_SAFETY_WARNING_DIALOG).build(), true)
        this.dispatcher.unsubscribe()
    }
}

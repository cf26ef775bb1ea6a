/*
 * Shows a cancelable volume-limiter notice with a settings button and a cancel button, linked to
 * the volume panel's store through a StoreInteractor. Button presses and volume-down key presses
 * are only reported as actions. The dialog closes on states of the matching types, on a dismiss
 * state, or on a cover change to a cover type other than 8. It registers itself as dismiss and key
 * listener, so every dismissal goes through onDismiss. After a settings-clicked state it may also
 * show a toast chosen from the cover and sub-display flags.
 */
package app.volume.state

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import app.audio.device.ToastPresenter
import app.audio.device.ToastType
import app.util.StringHelpers
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

class VolumeLimiterDialog(sysUiContext: Context, pluginContext: Context) : BaseVolumeDialog(sysUiContext, pluginContext, 0), DialogInterface.OnDismissListener, DialogInterface.OnClickListener, VolumeObserver<Any>, DialogInterface.OnKeyListener {

    val dispatcher = StoreInteractor(this, null)
    /**
     * Read only in the settings-clicked case. It must be assigned before such a state arrives, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var toastWrapper: ToastPresenter

    init {
        setupWindow()
        setMessage(pluginContext.getString(R.string.volume_limiter_notice_toast))
        setTitle(pluginContext.getString(R.string.volume_limiter_toast_title))
        setButton(-1, pluginContext.getString(R.string.volume_limiter_button_settings), this)
        setButton(-2, pluginContext.getString(android.R.string.cancel), this)
    }

    /**
     * Called from init. It overrides the base's non-cancelable setting, so the back key can close
     * the dialog, and it registers this dialog for dismiss and key callbacks.
     */
    override fun setupWindow() {
        super.setupWindow()
        setCancelable(true)
        setOnDismissListener(this)
        setOnKeyListener(this)
    }

    override fun onChanged(subject: Any) {
        val state = subject as VolumePanelState
        when (state.stateType) {
            VolumePanelState.StateType.STATE_COVER_STATE_CHANGED -> if (state.getIntegerValue(VolumePanelState.IntegerStateKey.COVER_TYPE) != 8) {
                // No direct onDismiss call is needed here, because the registered dismiss listener
                // runs on every dismiss.
                dismiss()
            }
            VolumePanelState.StateType.STATE_DISMISS,
            VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED,
            VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_VOLUME_DOWN -> dismiss()
            // Closes first, then picks at most one toast, and a closed cover takes priority. For
            // example, with the cover open, the sub-display panel showing and no lock screen, no
            // toast is shown.
            VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED -> {
                dismiss()
                if (state.isEnabled(VolumePanelState.BooleanStateKey.IS_COVER_CLOSED)) {
                    this.toastWrapper.show2(ToastType.VOLUME_LIMITER_COVER_POP_UP_TOAST)
                } else if (state.isEnabled(VolumePanelState.BooleanStateKey.SHOWING_SUB_DISPLAY_VOLUME_PANEL) && state.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN)) {
                    this.toastWrapper.show2(ToastType.VOLUME_LIMITER_FLIP_POP_UP_TOASE)
                }
            }
            else -> { }
        }
    }

    /**
     * Any button other than positive, here the cancel button, reports a cancel click.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StringHelpers.setBooleanStateAndReport(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, this.dispatcher, false)
        } else {
            StringHelpers.setBooleanStateAndReport(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, this.dispatcher, false)
        }
    }

    /**
     * Runs for every dismissal because it is the registered listener. It passes false as the
     * dispatch flag, where the other two dialogs pass true.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        val dispatcher = this.dispatcher
        val build = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_LIMITER_DIALOG).build()
        dispatcher.dispatch(build, false)
        this.dispatcher.unsubscribe()
    }

    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && keyEvent.action == KeyEvent.ACTION_DOWN) {
            // Only key-down events match, so one press reports once.
            StringHelpers.setBooleanStateAndReport(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_VOLUME_DOWN), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, this.dispatcher, false)
        }
        // Returning false leaves the key unconsumed, so the dialog's default key handling still
        // runs after the report.
        return false
    }
}

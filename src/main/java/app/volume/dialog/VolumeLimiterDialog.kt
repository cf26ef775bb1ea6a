/*
 * Shows the volume limiter notice with Settings and Cancel buttons, consumes media play/pause key
 * releases and reports volume-down presses. The dialog registers itself as its own dismiss and key
 * listener. So onChanged only calls dismiss(), and onDismiss follows from it, dispatching the
 * dismiss action and unsubscribing storeInteractor. Buttons and volume-down only report actions.
 * The dialog closes when a matching state arrives: a button state, a dismiss or volume-down state,
 * or a cover change to a type other than 8. A Settings-clicked state may also show a toast through
 * toastWrapper.
 */
package app.volume.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import app.audio.device.ToastPresenter
import app.audio.device.ToastType
import app.util.StringHelpers
import app.volume.state.BaseVolumeDialog
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

class VolumeLimiterDialog(sysUIContext: Context, pluginContext: Context) : BaseVolumeDialog(
    sysUIContext, pluginContext, 1
), DialogInterface.OnDismissListener, DialogInterface.OnClickListener, VolumeObserver<VolumePanelState>,
    DialogInterface.OnKeyListener {
    val storeInteractor: StoreInteractor
    /**
     * Never assigned here. It must be set before a Settings-clicked state arrives, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toastWrapper: ToastPresenter

    init{
        storeInteractor = StoreInteractor(this, null)
        setupWindow()
        setMessage(dialogContext.getString(R.string.volume_limiter_notice_toast))
        setTitle(dialogContext.getString(R.string.volume_limiter_toast_title))
        setButton(-1, dialogContext.getString(R.string.volume_limiter_button_settings), this)
        setButton(-2, dialogContext.getString(android.R.string.cancel), this)
    }

    override fun setupWindow() {
        super.setupWindow()
        // Cancelable, so back or an outside touch also closes the dialog and, through the listener
        // set below, runs onDismiss.
        setCancelable(true)
        setOnDismissListener(this)
        setOnKeyListener(this)
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // Swallow media play/pause key releases
        if (keyEvent.getAction() == 1) {
            val keyCode = keyEvent.getKeyCode()
            // Returning true keeps these releases from super.dispatchKeyEvent; presses still pass
            // through.
            if (keyCode == 85 || keyCode == 126 || keyCode == 127) {
                return true
            }
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    override fun onChanged(state: VolumePanelState) {
        when (state.getStateType()) {
            VolumePanelState.StateType.STATE_COVER_STATE_CHANGED -> {
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.COVER_TYPE) != 8) {
                    this.dismiss()
                }
            }
            VolumePanelState.StateType.STATE_DISMISS, VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_VOLUME_DOWN, VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED -> {
                this.dismiss()
            }
            // The dialog closes first. Then a closed cover picks the cover toast, which wins over
            // the flip toast; the flip toast needs both the sub-display panel and the lock screen.
            VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED -> {
                this.dismiss()
                if (state.isEnabled(VolumePanelState.BooleanStateKey.IS_COVER_CLOSED)) {
                    toastWrapper.show2(ToastType.VOLUME_LIMITER_COVER_POP_UP_TOAST)
                } else if (state.isEnabled(
                        VolumePanelState.BooleanStateKey.SHOWING_SUB_DISPLAY_VOLUME_PANEL
                    ) && state.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN)
                ) {
                    toastWrapper.show2(ToastType.VOLUME_LIMITER_FLIP_POP_UP_TOASE)
                }
            }
            else -> {}
        }
    }

    override fun onClick(dialog: DialogInterface, id: Int) {
        // -1 is BUTTON_POSITIVE (Settings); any other id, such as -2 Cancel, reports a cancel
        // click.
        if (id == -1) {
            StringHelpers.setBooleanStateAndReport(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED),
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true, this.storeInteractor, false
            )
            return
        }
        StringHelpers.setBooleanStateAndReport(
            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED),
            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
            true, this.storeInteractor, false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        val build = VolumePanelAction.Builder(
            VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_LIMITER_DIALOG
        ).build()
        val interactor: StoreInteractor = this.storeInteractor
        interactor.dispatch(build, false)
        interactor.unsubscribe()
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // 25 = KeyEvent.KEYCODE_VOLUME_DOWN
        if (keyCode == 25 && event.action == KeyEvent.ACTION_DOWN) {
            StringHelpers.setBooleanStateAndReport(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_VOLUME_DOWN),
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true, this.storeInteractor, false
            )
        }
        // Returns false even after reporting, so volume-down still goes on to default handling.
        return false
    }
}

package raltatix.panel

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.constraintlayout.helper.widget.SharedRunnable
import androidx.core.widget.HideEndCallback
import androidx.dynamicanimation.animation.SpringAnimation
import app.audio.device.ToastPresenter
import app.context.DisplayContextWrapper
import app.graphics.ExpandDialogLauncher
import app.velraro.VelraRoTargetResolver
import app.volume.animation.AppIconInfo
import app.volume.animation.AppVolumeKey
import app.volume.animation.AppVolumeStore
import app.volume.animation.DependencyHost
import app.volume.animation.PanelFlag
import app.volume.animation.VolumePanelAnimator
import app.volume.state.WarningDialogPresenter
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.splugins.volume.VolumePanelState.StateType
import views.PanelCallback
import views.StoreInteractor

/**
 * The plug-in's own volume panel window. Its content is a panel controller's root view, filled
 * with one row per visible stream; the window follows the store through panelController: it shows
 * on STATE_SHOW and hides on the dismiss states, and passes every state to the warning dialogs and
 * the expanded panel.
 */
class RaltaTixDialog(
    val sysuiContext: Context,
    val windowContext: DisplayContextWrapper,
    val displayContext: Context,
    val store: PanelCallback,
    val volDeps: DependencyHost,
) : Dialog(windowContext), VolumeObserver<VolumePanelState> {

    val panelController = StoreInteractor(this, store)
    @JvmField val animHelper: VolumePanelAnimator = volDeps.getInstance(VolumePanelAnimator::class.java)
    val panelModel = PanelModel()
    /** True while the dual music/call rows fill the window. */
    @JvmField var dualViewEnabled = false

    /**
     * False for the main screen's window, which stays hidden while the store reports the device
     * folded (the cover screen's panel takes over then); true for a window that shows whatever the
     * fold state.
     */
    var folded = false

    /** True while volume-key events keep arriving; the scale-up spring ends it (SharedRunnable case 19). */
    var keyHoldActive = false
    var scaleUpSpring: SpringAnimation? = null
    var scaleDownSpring: SpringAnimation? = null
    private val keyHoldEnd = SharedRunnable(19, this)

    private var controller: RaltaTixPanel? = null
    private val warningPresenter = WarningDialogPresenter(
        sysuiContext, windowContext, store, volDeps.getInstance(ToastPresenter::class.java)
    )
    private val expandLauncher =
        ExpandDialogLauncher(sysuiContext, windowContext.base, displayContext, volDeps, store, 0)

    init {
        animHelper.lock.callback = store
        animHelper.resources = windowContext.resources
        val window = window!!
        // requestFeature must run before any content is set.
        window.requestFeature(1)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.clearFlags(2)
        window.addFlags(17563944)
        setCanceledOnTouchOutside(false)
        val params: WindowManager.LayoutParams = window.attributes
        // Window type 2020 is the system volume overlay.
        params.type = 2020
        params.format = -3
        params.title = RaltaTixDialog::class.java.simpleName
        params.windowAnimations = -1
        window.attributes = params
        window.decorView.accessibilityDelegate = RaltaTixAccessibilityDelegate(this)
        panelController.subscribe()
    }

    /**
     * Builds the panel controller for the current settings and makes its root view the window's
     * content: all visible rows, plus the music row when the dual music/call volume is on; the
     * active row and the pinned app's row when the dual app volume is on and an app is pinned.
     */
    fun refreshBindings() {
        controller?.dismiss()
        val custom = store.currentState.customState as? AppVolumeStore
        val panel: RaltaTixPanel = if (custom != null && custom.getBoolean(PanelFlag.DUAL_MUSIC_CALL_VOLUME)) {
            RaltaTixFilteredController(sysuiContext, windowContext, volDeps)
        } else if (showsAppRow(custom)) {
            app.volume.RaltaTixController(sysuiContext, windowContext, volDeps)
        } else {
            RaltaTixController(sysuiContext, windowContext, volDeps)
        }
        controller = panel
        dualViewEnabled = panel is RaltaTixFilteredController
        panelModel.isRtl = custom != null && custom.getInt(AppVolumeKey.VOLUME_ALIGNED) == 0
        setContentView(panel.rootView())
        scaleUpSpring = VolumePanelAnimator.createReleaseSpring(panel.rootView(), true)
        scaleDownSpring = VolumePanelAnimator.createPressSpring(panel.rootView(), true)
    }

    /**
     * The active row with the pinned app's row beside it: the dual app volume on (and the dual
     * music/call volume off), and the pinned app among the apps with rows, as the pinned-app
     * controller's VolumeBarViewModel picks it.
     */
    private fun showsAppRow(custom: AppVolumeStore?): Boolean {
        if (custom == null || custom.getBoolean(PanelFlag.DUAL_MUSIC_CALL_VOLUME) || !custom.getBoolean(PanelFlag.DUAL_APP_VOLUME)) return false
        val uid = VelraRoTargetResolver(windowContext).getVelraRoUid()
        return uid != -1 && custom.list?.any { (it as AppIconInfo).width == uid } == true
    }

    override fun dismiss() {
        controller?.dismiss()
        super.dismiss()
    }

    override fun onChanged(value: VolumePanelState) {
        warningPresenter.onStateChanged(value)
        expandLauncher.onStateChanged(value)
        val panel = controller ?: return
        panel.onStateChanged(value)
        when (value.stateType) {
            StateType.STATE_SHOW -> {
                if (!folded && value.isEnabled(VolumePanelState.BooleanStateKey.FOLDER_STATE)) return
                if (!isShowing) {
                    // A pinned app at this show may call for the other controller.
                    if (showsAppRow(value.customState as? AppVolumeStore) != (panel is app.volume.RaltaTixController)) {
                        refreshBindings()
                    }
                    val shown = controller!!
                    // The last hide left the window faded and shrunk.
                    val decor = window!!.decorView
                    decor.alpha = 1.0f
                    decor.scaleX = 1.0f
                    decor.scaleY = 1.0f
                    shown.bindRows(value)
                    // Bound after the rows: the pinned-app controller's button is in its first row,
                    // which an effect bar lacks (no button then).
                    if (shown !is app.volume.RaltaTixController || shown.rowContainer().findViewById<View>(R.id.volume_star_expand_button) != null) {
                        expandLauncher.bindExpandButton(shown.expandButton())
                    }
                    show()
                    shown.onStart()
                }
            }
            StateType.STATE_DISMISS, StateType.STATE_DISMISS_VOLUME_PANEL -> {
                if (isShowing) panel.hideWithListener(HideEndCallback(0, this), true)
            }
            StateType.STATE_KEY_EVENT -> {
                if (!isShowing) return
                // Held keys repeat every key-repeat delay; once none comes within it, the hold has
                // ended and the panel scales back.
                keyHoldActive = true
                VolumePanelAnimator.scaleTo(scaleDownSpring, scaleUpSpring, true)
                val decor = window!!.decorView
                decor.removeCallbacks(keyHoldEnd)
                decor.postDelayed(keyHoldEnd, ViewConfiguration.getKeyRepeatDelay().toLong())
            }
            StateType.STATE_UPDATE -> panel.updatePanel(value, false)
            else -> Unit
        }
    }
}

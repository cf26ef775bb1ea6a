/*
 * Wires a System UI dialog to plug-in resources and lets store states drive it. The fields take
 * helpers from the locator and inflate the layout. Init attaches the layout, sets the arrow,
 * accessibility and show listeners, and subscribes last, once the views and listeners exist. Show
 * and arrow states rebuild the rows from the state's list, and dismiss and fold states run two
 * layout tasks.
 */
package app.volume.handlers

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.audio.device.BlurHelper
import app.audio.device.ColorThemeWrapper
import app.audio.device.DisplayFinder
import app.audio.device.Haptics
import app.audio.device.SettingsHelper
import app.volume.animation.DependencyHost
import app.volume.animation.VolumePanelAnimator
import app.volume.ui.DialogShowAnimator
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.PanelCallback
import views.StoreInteractor

/**
 * The sub-display volume panel, created by the locator over the System UI context; it takes its
 * helpers from the locator it is given. It shows the active stream's row (and, when dual audio is
 * on, the row of stream 22 beside it) when the store asks for the sub-display panel, and closes
 * with the main panel.
 */
class DualBlurPanel(@JvmField val sysUiContext: Context, locator: DependencyHost) :
    Dialog(sysUiContext), VolumeObserver<VolumePanelState> {

    /** The plug-in's own context: its resources and layouts. */
    @JvmField val context: Context = locator.getInstance(Context::class.java)
    @JvmField val volumeDeps: PanelCallback = locator.getInstance(PanelCallback::class.java)
    /**
     * Given this while later fields are still unset; it is subscribed only at the end of init.
     */
    @JvmField val storeInteractor = StoreInteractor(this, volumeDeps)
    @JvmField val blurHelper: BlurHelper = locator.getInstance(BlurHelper::class.java)
    @JvmField val colorTheme: ColorThemeWrapper = locator.getInstance(ColorThemeWrapper::class.java)
    @JvmField val panelAnimator: VolumePanelAnimator = locator.getInstance(VolumePanelAnimator::class.java)
    /**
     * Same instance as panelAnimator.
     */
    @JvmField val rowStyle: VolumePanelAnimator = panelAnimator
    @JvmField val sliderController: SettingsHelper = locator.getInstance(SettingsHelper::class.java)
    @JvmField val animationHelper: Haptics = locator.getInstance(Haptics::class.java)
    @JvmField val iconResolver: DisplayFinder = locator.getInstance(DisplayFinder::class.java)
    /**
     * Inflated with no parent; setContentView in init attaches it.
     */
    @JvmField val contentView: View = LayoutInflater.from(context).inflate(R.layout.volume_sub_display_panel, null)
    /**
     * These !! lookups throw during construction if the layout lacks the ids.
     */
    @JvmField val panelView: View = contentView.findViewById<View>(R.id.sub_volume_panel_view)!!
    @JvmField val rowContainer: ViewGroup = contentView.findViewById<ViewGroup>(R.id.sub_volume_panel_row_container)!!
    @JvmField var blurView: View? = null
    /**
     * Both flags start false and are set together from IS_DUAL_AUDIO on each show state.
     */
    @JvmField var dualPanel = false
    @JvmField var dualView = false
    @JvmField var activeStream = -1

    init {
        setContentView(contentView)
        contentView.findViewById<View>(R.id.sub_volume_panel_arrow_left)!!.setOnClickListener(ArrowClickListener(this, 0))
        contentView.findViewById<View>(R.id.sub_volume_panel_arrow_right)!!.setOnClickListener(ArrowClickListener(this, 1))
        contentView.accessibilityDelegate = PanelAccessibilityDelegate(this)
        setOnShowListener(DialogShowAnimator(6, this))
        storeInteractor.subscribe()
    }

    override fun onChanged(state: VolumePanelState) {
        when (state.stateType) {
            VolumePanelState.StateType.STATE_SHOW_SUB_DISPLAY_VOLUME_PANEL -> {
                dualPanel = state.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO)
                dualView = dualPanel
                // Rows are rebuilt before show(), so the window opens on the new rows, not on
                // those of the previous showing.
                populateRows(state)
                show()
            }
            // Ignored while hidden; the next show state rebuilds the rows anyway.
            VolumePanelState.StateType.STATE_ARROW_LEFT_CLICKED,
            VolumePanelState.StateType.STATE_ARROW_RIGHT_CLICKED -> if (isShowing) populateRows(state)
            VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL,
            VolumePanelState.StateType.STATE_DISMISS,
            VolumePanelState.StateType.STATE_FOLDER_STATE_CHANGED -> if (isShowing) {
                // Task 0 runs at once; task 1 is posted to the row container, so it runs on a
                // later main-thread message after this call returns.
                PanelLayoutTask(this, 0).run()
                rowContainer.post(PanelLayoutTask(this, 1))
            }
            else -> {}
        }
    }

    /** Rebuilds the rows: the active stream's, and stream 22's only on a dual panel. */
    fun populateRows(state: VolumePanelState) {
        // Cleared first, so repeated calls replace the rows rather than adding to them.
        rowContainer.removeAllViews()
        // Rows failing the predicate never reach the consumer; both see the same state and flag.
        state.volumeRowList.stream()
            .filter(RowVisibilityPredicate(state, this, true))
            .forEach(PanelRowConsumer(state, this, true))
    }

    companion object {
        @JvmField val DEFAULT_VALUE = 0
    }
}

/*
 * Builds and refreshes a volume panel view from one VolumeItemBinding, using a PanelCallback and
 * VolumePanelAnimator fetched from the dependency host. bindRows stores the state, attaches a
 * BarDependencies view model, clears the row container and inflates one row view per admitted
 * stream, choosing knob, effect bar or plain row from ExtensionModel.DEFAULT. updatePanel stores
 * the state and toggles the title label and the expand button. panelState is lateinit, so one of
 * these two calls must run before anything reads it.
 */
package raltatix.panel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.HideEndCallback
import androidx.picker.features.composable.widget.SharedTouchListener
import app.context.DisplayContextWrapper
import app.context.ViewFactory
import app.control.ControlType
import app.databinding.volume.VolumeEffectBarBinding
import app.databinding.volume.VolumeEffectKnobBinding
import app.databinding.volume.VolumeItemBinding
import app.databinding.volume.RaltaTixRowBinding
import app.device.DeviceUtils
import app.graphics.VolumeTouchListener
import app.prefs.PrefsLogUtils
import app.settings.Analytics
import app.settings.AnalyticsEvent
import app.raltatix.mode.ExtensionModel
import app.volume.animation.DependencyHost
import app.volume.animation.ServiceLocator
import app.volume.animation.VolumePanelAnimator
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import effect.applyCompactStyle
import labels.ProgressTextVisibility
import views.PanelCallback
import volume.panel.getRowForStream
import views.StoreInteractor
import volume.bar.BarDependencies
import app.volume.host.BarHost

class RaltaTixController(
    override val sysUIContext: Context,
    override val pluginContext: DisplayContextWrapper,
    override val volDeps: DependencyHost
) : RaltaTixPanel, BarHost {

    /**
     * Inflated eagerly, so every view accessor below returns children of this single binding for
     * the controller's whole life.
     */
    val binding = VolumeItemBinding.inflate(PrefsLogUtils.getInflater(pluginContext))
    /**
     * The cast throws ClassCastException when the dependency host is not a ServiceLocator, so
     * construction fails in that case.
     */
    val model = (volDeps as ServiceLocator).getInstance(PanelCallback::class.java)
    val rowModel = StoreInteractor(null, model)
    val animator = volDeps.getInstance(VolumePanelAnimator::class.java)
    override lateinit var panelState: VolumePanelState

    init {
        // The root's touch listener is given this controller as its second argument; the badge
        // container gets a separate VolumeTouchListener.
        binding.root.setOnTouchListener(SharedTouchListener(5, this))
        binding.badgeContainer.setOnTouchListener(VolumeTouchListener(2))
    }

    override fun hideWithListener(listener: HideEndCallback, animated: Boolean) {
        // Hides the top of the hierarchy the root is attached to, not only binding.root, and
        // passes the listener to the animator.
        animator.hideWithListener(binding.root.rootView, listener)
    }

    override fun onStateChanged(panelState: VolumePanelState) = Unit

    override fun rootView(): View = binding.root

    override fun expandButton(): ImageView = binding.raltaTixExpandButton

    /**
     * The non-null assertion throws NullPointerException if the container has no view with this
     * id.
     */
    override fun capturedBlur(): ImageView = binding.container.findViewById<ImageView>(R.id.volume_star_captured_blur)!!

    fun VolumePanelState.updateTitle() {
        // If no row matches the current STREAM value, the label keeps its previous text.
        getRowForStream(getIntegerValue(
            VolumePanelState.IntegerStateKey.STREAM
        ))?.let { row ->
            binding.label.text = ProgressTextVisibility.getStreamLabel(sysUIContext, pluginContext, row, this)
        }
    }

    override fun updatePanel(panelState: VolumePanelState, animate: Boolean) {
        this.panelState = panelState
        val isLockscreen = panelState.isEnabled(
            VolumePanelState.BooleanStateKey.IS_LOCKSCREEN
        )
        with(binding) {
            // On the lockscreen only the label text changes and visibility is left as it was;
            // animate picks the stream title, otherwise the fixed view title.
            if (isLockscreen) {
                if (animate) {
                    panelState.updateTitle()
                } else {
                    label.text = pluginContext.getString(R.string.volume_star_view_title)
                }
            } else {
                // Elsewhere, animate shows the stream title and hides the expand button; without
                // animate the label is hidden and the button is shown instead.
                if (animate) {
                    panelState.updateTitle()
                    label.visibility = View.VISIBLE
                    raltaTixExpandButton.visibility = View.GONE
                } else {
                    label.visibility = View.GONE
                    raltaTixExpandButton.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun rowContainer(): LinearLayout {
        return binding.raltaTixRowContainer
    }

    override fun dismiss() {
        // Only the row views are removed; the binding and the stored state stay.
        binding.raltaTixRowContainer.removeAllViews()
    }

    override fun bindRows(panelState: VolumePanelState) {
        this.panelState = panelState

        // Bind the panel view model.
        with(BarDependencies(this)) {
            binding.setViewModel(this)
        }

        // Cleared before adding, so calling bindRows again replaces the rows rather than
        // duplicating them.
        binding.raltaTixRowContainer.removeAllViews()

        // Bind volume rows
        panelState.volumeRowList
            .filter {
                // A row is kept when its stream is the active stream or its VISIBILITY flag is
                // set; with ACTIVE_STREAM 3, a hidden row of stream 3 still appears.
                panelState.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM) == it.streamType ||
                it.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)
            }.forEach {
                // Branches are checked in order, so the knob control type wins even when the
                // effect view is enabled.
                when {
                    // The knob control type shows every row as a knob.
                    ExtensionModel.DEFAULT.controlType == ControlType.KNOB -> {
                        VolumeEffectKnobBinding.inflate(PrefsLogUtils.getInflater(pluginContext)).apply {
                            knobView.bind(sysUIContext, pluginContext, model, panelState, it, animator, volDeps, this)
                            // Index 0 puts each new row first, so rows A, B, C from the list
                            // appear as C, B, A.
                            binding.raltaTixRowContainer.addView(knobView, 0)
                        }
                    }
                    ExtensionModel.DEFAULT.isEffectViewEnabled -> {
                        VolumeEffectBarBinding.inflate(PrefsLogUtils.getInflater(pluginContext))
                            .apply {
                                barView.viewModel.applyCompactStyle()
                                barView.bindVolume(sysUIContext, pluginContext, model, panelState, it, animator, volDeps, this)
                                binding.raltaTixRowContainer.addView(barView, 0)
                            }
                    }
                    else -> {
                        RaltaTixRowBinding.inflate(PrefsLogUtils.getInflater(pluginContext)).also { rowBinding ->
                            rowBinding.rowView.bind(sysUIContext, pluginContext, model, panelState, it, animator, volDeps, rowBinding)
                            binding.raltaTixRowContainer.addView(rowBinding.rowView, 0)
                        }
                    }
                }
        }
    }

    override fun onStart() {
        Analytics.log(ViewFactory(14, "SATP220"))
        val rowUi = ExtensionModel.DEFAULT.isEffectViewEnabled.toString()

        Analytics.log(
            AnalyticsEvent(
                "SATP220",
                "SATE1408",
                mapOf(
                    Pair("flex volume ui", rowUi),
                    Pair("display id", DeviceUtils.displayId(pluginContext).toString())),
                1
            )
        )
    }
}

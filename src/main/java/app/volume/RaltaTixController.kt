/*
 * Builds and refreshes the rows of a volume panel inside one inflated container. Construction
 * inflates the container, sets up lazy providers for the row view models and the color callback,
 * and fetches the panel animator from volDeps. Each state update, through bindRows(state) or
 * onStateChanged, stores the state, updates the bar view model and clears the container.
 * bindRows() then adds either an effect bar or a plain row for the first visible volume row, and
 * an app row when a bar is selected. Lookups such as expandButton only succeed while those rows
 * are in the container.
 */
package app.volume

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView

import app.databinding.volume.AppVolumeRowBinding
import app.databinding.volume.VolumeEffectBarBinding
import app.databinding.volume.VolumeRowContainerBinding
import app.databinding.volume.RaltaTixRowBinding
import app.audio.device.ColorThemeWrapper
import app.context.DisplayContextWrapper
import app.context.ViewFactory
import volume.bindings.VolumeBarViewModel as EffectBarViewModel
import bar.BarLayoutModel
import shape.BarShape
import app.shape.BarShapeType
import app.volume.animation.AppIconInfo
import app.volume.animation.DependencyHost
import app.volume.animation.ServiceLocator
import app.volume.animation.VolumePanelAnimator
import app.volume.panel.VolumeRowViewModel
import views.PanelCallback
import volume.bar.VolumeBarViewModel
import app.volume.host.BarHost
import app.volume.model.getDimension2
import app.util3.LogUtil
import app.prefs.PrefsLogUtils
import app.settings.Analytics
import app.settings.AnalyticsEvent
import app.raltatix.mode.ExtensionModel
import app.device.DeviceUtils
import raltatix.panel.RaltaTixPanel

/**
 * volDeps must be a ServiceLocator, because init and bindRows() cast it and would throw
 * ClassCastException otherwise.
 */
class RaltaTixController(
    override val sysUIContext: Context,
    override val pluginContext: DisplayContextWrapper,
    override val volDeps: DependencyHost,
) : RaltaTixPanel, BarHost {

    val binding: VolumeRowContainerBinding
    /**
     * Each lazy resolves its value on the first .value read and returns that same instance on
     * every later read, so all rows share one view model per lazy.
     */
    val volumeStateLazy: Lazy<Any?>
    val appDualStateLazy: Lazy<Any?>
    val colorLazy: Lazy<Any?>

    val effectLazy: Lazy<Any?>
    /**
     * Set only by bindRows(state) or onStateChanged. panelState, and so bindRows(), throws before
     * either has run.
     */
    override lateinit var panelState: VolumePanelState
    val viewBinder: VolumePanelAnimator


    init {
        binding = VolumeRowContainerBinding.inflate(
            PrefsLogUtils.getInflater(
                pluginContext
            )
        )

        // Each lazy gets its own ProviderFactory built with this controller and a distinct index;
        // nothing is created until a value is first requested.
        volumeStateLazy = lazy(ProviderFactory(this, 0))
        appDualStateLazy = lazy(ProviderFactory(this, 1))
        colorLazy = lazy(ProviderFactory(this, 2))
        effectLazy = lazy(ProviderFactory(this, 3))
        // Resolved eagerly, so a missing or mistyped animator fails at construction rather than on
        // the first bind.
        viewBinder = (volDeps as ServiceLocator).getInstance(VolumePanelAnimator::class.java) as VolumePanelAnimator

        binding.getRoot().setOnTouchListener(androidx.picker.features.composable.widget.SharedTouchListener(7, this))
    }

    /**
     * The cast throws if the provider behind volumeStateLazy yields anything other than a
     * VolumeBarViewModel.
     */
    fun getRaltaTixState(): VolumeBarViewModel {
        val value: Any? = volumeStateLazy.value
        return value as VolumeBarViewModel
    }

    /**
     * The flag z is not used, and the animator gets the top of the view hierarchy (getRootView)
     * rather than the container's own root.
     */
    override fun hideWithListener(anchor: androidx.core.widget.HideEndCallback, z: Boolean) {
        viewBinder.hideWithListener(
            binding.getRoot().getRootView(), anchor
        )
    }

    /**
     * Only the rows are removed; the binding, lazies and panelState stay, so a later bindRows can
     * rebuild the panel.
     */
    override fun dismiss() {
        binding.container.removeAllViews()
    }

    /**
     * The button lives inside a bound row, so the !! throws NullPointerException before the first
     * bind or after dismiss; the lookup result is logged first, which shows a null just before the
     * failure.
     */
    override fun expandButton(): ImageView {
        val aView: ImageView? = binding.container
            .findViewById<ImageView>(R.id.volume_star_expand_button)
        LogUtil.logFormattedMethod("expandButton=" + aView)
        return aView!!
    }

    /**
     * The cast of a missing view throws, so this also needs a bound row that contains the blur
     * view.
     */
    override fun capturedBlur(): ImageView {
        return binding.container.findViewById<View>(R.id.volume_star_captured_blur) as ImageView
    }

    override fun rootView(): View {
        return binding.getRoot()
    }

    override fun rowContainer(): LinearLayout {
        val binding: VolumeRowContainerBinding? = binding
        return binding!!.container
    }

    /**
     * Logs two analytics events: the second carries whether the effect view is enabled and the
     * display id of pluginContext as string parameters.
     */
    override fun onStart() {
        Analytics.log(ViewFactory(14, "SATP210"))
        val pairs = arrayOf<Pair<String, String>>(
            Pair(
                "flex volume ui",
                ExtensionModel.DEFAULT.isEffectViewEnabled.toString()
            ),
            Pair(
                "display id",
                DeviceUtils.displayId(pluginContext).toString()
            )
        )

        val atpEventLogger: AnalyticsEvent =
            AnalyticsEvent(
                "SATP210",
                "SATE1408",
                mapOf(*pairs),
                1
            )
        Analytics.log(atpEventLogger)

    }

    /**
     * panelState must be assigned first, because bindRows() reads it. The container
     * is cleared before rebinding so that rows never accumulate across refreshes.
     */
    override fun bindRows(s: VolumePanelState) {

        panelState = s
        binding.setViewModel(getRaltaTixState())
        binding.container.removeAllViews()
        // The view model must be updated before bindRows(), because bindRows() reads selectedBar,
        // barId and disabled from it.
        getRaltaTixState().updateFromPanelState(panelState)
        bindRows()
    }

    /**
     * Ignored. Only bindRows(state) and onStateChanged rebuild the rows.
     */
    override fun updatePanel(panelState: VolumePanelState, z: Boolean) {

    }

    /**
     * Same steps as bindRows(state), so the two must stay in step.
     */
    override fun onStateChanged(t: VolumePanelState) {
        panelState = t
        binding.setViewModel(getRaltaTixState())
        binding.container.removeAllViews()
        getRaltaTixState().updateFromPanelState(t)
        bindRows()
    }

    fun bindRows() {

        // Takes the first row whose VISIBILITY state is enabled; with none, no volume row is added
        // but the app row may still be.
        val row: VolumePanelRow? = panelState.volumeRowList.firstOrNull {
            it.isEnabled(
                VolumePanelRow.BooleanStateKey.VISIBILITY
            )
        }
        val colorLazy = colorLazy

        if (row != null) {
            // The global effect-view flag picks between the effect bar and the plain row layout
            // for the same volume row.
            if (ExtensionModel.DEFAULT.isEffectViewEnabled) {
                val panelState: VolumePanelState =
                    panelState
                val item: VolumeEffectBarBinding =
                    VolumeEffectBarBinding.inflate(
                        PrefsLogUtils.getInflater(
                            pluginContext
                        )
                    )
                item.barView.bindVolume(
                    sysUIContext,
                    pluginContext,
                    (colorLazy!!.value as PanelCallback),
                    panelState,
                    row,
                    viewBinder,
                    volDeps,
                    item
                )
                val barView: VolumeEffectBarView = item.barView
                val eventBarModel: EffectBarViewModel = barView.viewModel
                // Copies the NORMAL dimensions into a fresh BarShape, so the shared BarShapeType
                // constant is never used as the model.
                val barShapeModel2 = BarShape()
                val barShapeModel: BarShapeType = BarShapeType.NORMAL
                barShapeModel2.type = barShapeModel
                barShapeModel2.widthDp = barShapeModel.widthDp
                barShapeModel2.heightDp = barShapeModel.heightDp
                barShapeModel2.cornerRadiusDp = barShapeModel.cornerRadiusDp
                eventBarModel.barShapeModel = barShapeModel2
                val barPadding = BarLayoutModel()
                // Dividing by the system density turns the pixel dimension into dp. For example, a
                // value of 36 with density 3.0 gives 12.0, and 37 gives 12.33, which rounds to 12.
                // The density comes from Resources.getSystem(), not from pluginContext's display.
                barPadding.marginBottom = LogUtil.roundFloatToInt(
                    getDimension2(
                        eventBarModel.state.pluginContext,
                        R.dimen.volume_star_expand_horizontal_padding_min
                    ) / Resources.getSystem()
                        .getDisplayMetrics().density
                ).toFloat()
                eventBarModel.barLayoutModel = barPadding
                // The view model is set again after its shape and layout models were replaced, so
                // the binding picks up the new values.
                barView.viewBinding.setViewModel(barView.viewModel)
                // Rows are inserted at index 0, so a row added later ends up above an earlier one.
                binding.container.addView(barView as View, 0)
            } else {
                val panelState: VolumePanelState =
                    panelState
                val inflate: RaltaTixRowBinding =
                    RaltaTixRowBinding.inflate(
                        PrefsLogUtils.getInflater(
                            pluginContext
                        )
                    )
                inflate.rowView.bind(
                    sysUIContext,
                    pluginContext,
                    (colorLazy!!.value as PanelCallback),
                    panelState,
                    row,
                    viewBinder,
                    volDeps,
                    inflate
                )
                binding.container.addView(inflate.rowView as View, 0)
            }
        }
        // The app row is built only when the view model has a selected bar. Its icon and sizes
        // come from that bar, while its id and disabled state come from the view model.
        val g2: AppIconInfo? = getRaltaTixState().selectedBar
        if (g2 != null) {
            val panelState: VolumePanelState =
                panelState
            val inflate2: AppVolumeRowBinding =
                AppVolumeRowBinding.inflate(
                    PrefsLogUtils.getInflater(
                        pluginContext
                    )
                )
            inflate2.appDualRow.bind(
                getRaltaTixState().barId,
                g2.icon,
                g2.height,
                g2.paddingStart,
                g2.paddingEnd,
                getRaltaTixState().disabled,
                colorLazy!!.value as PanelCallback,
                viewBinder, panelState,
                ((volDeps as ServiceLocator).getInstance(ColorThemeWrapper::class.java) as ColorThemeWrapper), volDeps
            )
            // The row's view model comes from appDualStateLazy and is cast to a nullable
            // VolumeRowViewModel.
            inflate2.setViewModel(appDualStateLazy!!.value as VolumeRowViewModel?)
            // Because this is inserted at index 0 after the volume row, the app row sits above the
            // volume row.
            binding.container.addView(inflate2.appDualRow as View, 0)
        }
    }

}

package app.volume.panel

import androidx.databinding.BaseObservable
import app.audio.device.ColorThemeWrapper
import app.audio.device.SettingsHelper
import app.volume.animation.AppVolumeStore
import app.volume.animation.PanelFlag
import app.volume.animation.ServiceLocator
import com.samsung.systemui.splugins.volume.VolumePanelState
import labels.ProgressTextVisibility
import row.VolumeRowContext
import volume.panel.isDualAudioActive

/**
 * Binding model of the standard slider row: reads everything from the row it belongs to, so each
 * read follows the row's latest panel and row states.
 */
class VolumeStreamViewModel(val model: VolumeRowContext) : BaseObservable() {

    /** The panel's colours; volDeps must be a ServiceLocator. */
    val colorTheme: ColorThemeWrapper
        get() = (model.volDeps as ServiceLocator).getInstance(ColorThemeWrapper::class.java)

    /** The blur setting (reduce transparency turns blur off). */
    val blurState: SettingsHelper
        get() = (model.volDeps as ServiceLocator).getInstance(SettingsHelper::class.java)

    /** Whether the pinned app's row is shown beside this one. */
    val dualState: DualState
        get() = DualState((model.panelState.customState as? AppVolumeStore)?.getBoolean(PanelFlag.DUAL_APP_VOLUME) == true)

    class DualState(val isDualMode: Boolean)

    /** Active dual audio counts as expanded even when the EXPANDED flag is off. */
    fun isExpanded(): Boolean =
        model.panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) || model.panelState.isDualAudioActive()

    fun getStreamLabel(): String =
        ProgressTextVisibility.getStreamLabel(model.sysUIContext, model.pluginContext, model.rowState, model.panelState)
}

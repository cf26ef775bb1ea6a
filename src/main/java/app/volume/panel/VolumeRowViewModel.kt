package app.volume.panel

import androidx.databinding.BaseObservable
import app.audio.device.ColorThemeWrapper
import app.audio.device.SettingsHelper
import app.volume.animation.ServiceLocator
import app.volume.host.BarHost

/**
 * Binding model of the pinned app's row: the panel controller it belongs to, the panel's colours
 * and the blur setting; volDeps must be a ServiceLocator.
 */
class VolumeRowViewModel(@JvmField val plugin: BarHost) : BaseObservable() {
    @JvmField
    val theme: ColorThemeWrapper = (plugin.volDeps as ServiceLocator).getInstance(ColorThemeWrapper::class.java)

    @JvmField
    val blurPolicy: SettingsHelper = (plugin.volDeps as ServiceLocator).getInstance(SettingsHelper::class.java)

    @JvmField
    val style = RowStyle()

    /** The row's sizes in dp: the space above the row, as the standard rows' 16 dp padding. */
    class RowStyle {
        @JvmField
        val rowPadding = 16.0f
    }
}

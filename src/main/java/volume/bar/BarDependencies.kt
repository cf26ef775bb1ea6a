/*
 * Keeps the BarHost and the SettingsHelper resolved from its volDeps service locator. Both are
 * exposed to data binding through BaseObservable.
 */
package volume.bar

import androidx.databinding.BaseObservable
import app.audio.device.ColorThemeWrapper
import app.audio.device.SettingsHelper
import app.volume.animation.ServiceLocator
import app.volume.host.BarHost

class BarDependencies(model: BarHost) : BaseObservable() {

    val dependency: SettingsHelper

    val model: Any

    init {
        this.model = model
        // volDeps must be a ServiceLocator, or the cast throws during construction.
        this.dependency = (model.volDeps as ServiceLocator).getInstance<SettingsHelper>(SettingsHelper::class.java)
        // Looked up but not kept.
        val colorTheme = (model.volDeps as ServiceLocator).getInstance<ColorThemeWrapper>(ColorThemeWrapper::class.java)
    }
}

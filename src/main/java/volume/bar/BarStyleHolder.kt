/*
 * Collects the styling inputs for a dialog's bar: the color and shape models from
 * ExtensionModel.DEFAULT, and the ColorThemeWrapper from the dialog's dependencies.
 */
package volume.bar

import androidx.databinding.BaseObservable
import app.audio.device.ColorThemeWrapper
import app.volume.animation.DependencyHost
import app.volume.animation.ServiceLocator
import app.raltatix.mode.ExtensionModel
import bar.BarColor
import shape.BarShape
import raltatix.panel.RaltaTixDialog

class BarStyleHolder(val host2: RaltaTixDialog) : BaseObservable() {

    val color: BarColor = ExtensionModel.DEFAULT.barColorModel
    val colorDependency: ColorThemeWrapper

    val shape: BarShape = ExtensionModel.DEFAULT.barShapeModel

    init {
        // volDeps must be both a DependencyHost and a ServiceLocator. If either cast fails,
        // construction throws ClassCastException.
        val settingsHelper = host2.volDeps as DependencyHost as ServiceLocator
        colorDependency = settingsHelper.getInstance(ColorThemeWrapper::class.java)
    }
}

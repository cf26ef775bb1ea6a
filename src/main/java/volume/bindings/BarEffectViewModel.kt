/*
 * Observable binding model that captures the default trace-effect and bar-shape models once, at
 * construction.
 */
package volume.bindings

import androidx.databinding.BaseObservable
import app.raltatix.mode.ExtensionModel
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import views.ViewFactory

class BarEffectViewModel : BaseObservable() {
  val model = ExtensionModel.DEFAULT.traceEffectModel
  val barShapeModel = ExtensionModel.DEFAULT.barShapeModel

  init {
    // The created lazy value is not kept.
    c.K(ViewFactory(15))
  }
}

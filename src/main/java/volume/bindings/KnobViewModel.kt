/*
 * Observable binding model that keeps a volume row context and captures four default extension
 * models once at construction, so a later swap on ExtensionModel.DEFAULT is not seen.
 */
package volume.bindings

import androidx.databinding.BaseObservable
import app.raltatix.mode.ExtensionModel
import row.VolumeRowContext

class KnobViewModel(val state: VolumeRowContext) : BaseObservable() {
  val knobShapeModel = ExtensionModel.DEFAULT.knobShapeModel
  val barBackgroundModel = ExtensionModel.DEFAULT.barbackgroundModel
  val barColorModel = ExtensionModel.DEFAULT.barColorModel
  val barProgressModel = ExtensionModel.DEFAULT.barProgressModel
}

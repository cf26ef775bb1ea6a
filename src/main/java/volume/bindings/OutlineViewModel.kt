package volume.bindings

import app.raltatix.mode.ExtensionModel
import bar.BarBackgroundModelProvider
import shape.BarShape

/**
 * The bar outline's look from the custom look: whether the background is drawn as an outline and
 * the bar shape's corner radius in dp.
 */
class OutlineViewModel {
    val backgroundModel: BarBackgroundModelProvider = ExtensionModel.DEFAULT.barbackgroundModel
    val barShape: BarShape = ExtensionModel.DEFAULT.barShapeModel
}

package app.bar

import app.bar.model.BarModel
import bar.BarBackgroundModelProvider
import shape.BarShape

/**
 * A bar's look as LogUtil's default and compact styles fill it: shape, background and style.
 */
class BarShapeHolder {
    var shape = BarShape()
    var background = BarBackgroundModelProvider()
    var style = BarModel()
}

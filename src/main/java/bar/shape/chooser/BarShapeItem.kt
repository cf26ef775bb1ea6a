/*
 * Wraps one BarShapeType as a list entry; equality follows the type.
 */
package bar.shape.chooser

import app.shape.BarShapeType

data class BarShapeItem(val type: BarShapeType)

/*
 * Wraps one knob shape type as an adapter list item.
 */
package app.raltatix.shape

import knob.model.KnobShapeType

data class KnobShapeItem(
    val shapeType: KnobShapeType,
) {
    override fun toString(): String = "KnonShapeItem(shapeType=$shapeType)"
}

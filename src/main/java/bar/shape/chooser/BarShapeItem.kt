package bar.shape.chooser

import shape.BarShapeType

/**
 * Equality and hashing depend on type alone.
 */
data class BarShapeItem(val type: BarShapeType)

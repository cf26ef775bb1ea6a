package bar.shape.chooser

import app.shape.BarShape2

/**
 * Equality and hashing depend on type alone.
 */
data class BarShapeItem(val type: BarShape2)

package knob.model

/**
 * The knob shapes offered by the custom look, with their size in dp. Stored and parcelled by name.
 */
enum class KnobShapeType(val widthDp: Float, val heightDp: Float) {
    NORMAL(64.0f, 64.0f),
    SMALL(45.0f, 45.0f)
}

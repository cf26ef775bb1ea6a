package app.kinetic.text

// Rotate on Y axis
data class RotateYAnim (
    val from: Float,
    val to: Float,
    val pivot: TextAlignment = TextAlignment.CENTER,
    val pivotTarget: ElementType = ElementType.TEXT
)

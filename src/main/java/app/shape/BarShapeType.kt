package app.shape

/**
 * The bar shapes offered by the custom look, each with its size and corner radius in dp. Stored
 * and parcelled by name.
 */
enum class BarShapeType(val widthDp: Float, val heightDp: Float, val cornerRadiusDp: Float) {
    NORMAL(30.0f, 160.0f, 15.0f),
    WIDE1(48.0f, 160.0f, 24.0f)
}

package app.bar.model

/**
 * Drawing style of a bar in dp: corner radius, outline stroke, spacing to its neighbour, bar
 * thickness and elevation.
 */
class BarModel {
    var cornerRadius = 0.0f
    var strokeWidth = 0.0f
    var spacing = 0.0f
    var thickness = 0.0f
    var elevation = 0.0f
}

package app.category

/**
 * The categories of the custom look editor, one list row each.
 */
enum class CategoryType {
    LightingEffect,
    Texture,
    ControlType,
    BarShape,
    KnobShape
}

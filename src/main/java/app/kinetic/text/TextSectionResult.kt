/*
 * Pairs the previous and next section index ranges with an animation side.
 */
package app.kinetic.text

data class TextSectionResult(
    val prevStartIndex: Int,
    val prevEndIndex: Int,
    val nextStartIndex: Int,
    val nextEndIndex: Int,
    val animAlignment: HorizontalSide
)

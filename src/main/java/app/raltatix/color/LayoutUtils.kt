/*
 * A stateless object of static helpers that hold no shared state: range clamping and random picks,
 * dp-to-pixel conversion against either the system or a context's display density, a night-mode
 * check, integer line intersection, and padding and size arithmetic whose branch is picked by
 * three boolean flags. The intersection helper finds where a gradient line crosses the view's
 * edges, and the layout helpers return plain integers for callers to apply.
 */
package app.raltatix.color

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.util.Pair
import java.util.NoSuchElementException
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlin.random.nextInt

object LayoutUtils {
    /**
     * Throws instead of guessing when the range is empty; for example clamp(15, 0, 10) returns 10
     * and clamp(-3, 0, 10) returns 0.
     */
    @JvmStatic
    fun clamp(target: Int, min: Int, max: Int): Int {
        if (min > max) {
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum $max is less than minimum $min."
            )
        }
        if (target < min) {
            return min
        }
        if (target > max) {
            return max
        }
        return target
    }

    @JvmStatic
    fun nextIntInRangeOrFail(range: IntRange): Int {
        // Random.nextInt rejects an empty range with IllegalArgumentException, which is rethrown
        // as NoSuchElementException with the same message.
        try {
            return Random.nextInt(range)
        } catch (e: IllegalArgumentException) {
            throw NoSuchElementException(e.message)
        }
    }

    /**
     * Treats max as exclusive, so (2, 5) gives 2..4; when min >= max the resulting IntRange is
     * empty.
     */
    @JvmStatic
    fun createExclusiveRange(min: Int, max: Int): IntRange {
        // Int.MIN_VALUE minus one would wrap around to Int.MAX_VALUE, so that case returns the
        // empty range directly.
        val rangeEnd = if (max > Int.MIN_VALUE) {
            max - 1
        } else {
            return IntRange.EMPTY
        }

        return IntRange(min, rangeEnd)
    }

    /**
     * Uses the system density rather than any context's, so at density 2.75 a value of 10 dp gives
     * 27.5 px.
     */
    @JvmStatic
    fun systemDpToPx(dp: Float): Float {
        val scaledDensity: Float = Resources.getSystem().displayMetrics.density
        return dp * scaledDensity
    }

    @JvmStatic
    fun getDimension(context: Context, id: Int): Float = context.resources.getDimension(id)

    /**
     * Keeps only the night bits of uiMode before comparing, so other mode flags don't affect the
     * answer.
     */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun contextDpToPx(context: Context, dp: Float): Float {
        val scaledDensity: Float = context.resources.displayMetrics.density
        return dp * scaledDensity
    }

    /**
     * Rounds to the nearest pixel; 5 dp at density 2.75 is 13.75, which gives 14.
     */
    @JvmStatic
    fun systemDpToPxRounded(dp: Int): Int {
        val scaledDensity: Float = Resources.getSystem().displayMetrics.density

        val pixels = dp * scaledDensity
        return pixels.roundToInt()
    }

    /**
     * Intersection of the line through [a1] and [a2] with the line through [b1] and [b2],
     * or null if the lines are parallel.
     */
    @JvmStatic
    fun intersectLines(a1: Point, a2: Point, b1: Point, b2: Point): Point? {

        val a1x = a1.x
        val a1y = a1.y
        val a2x = a2.x
        val a2y = a2.y
        val b1x = b1.x
        val b1y = b1.y
        val b2x = b2.x
        val b2y = b2.y

        val diffAx = a1x - a2x
        val diffBy = b1y - b2y
        val diffAy = a1y - a2y
        val diffBx = b1x - b2x

        // Cross product of the two direction vectors; zero means the lines are parallel or a pair
        // of points coincides, so there is no single crossing point.
        val div = diffBy * diffAx - diffBx * diffAy
        if (div == 0) return null

        val a = a1x * a2y - a1y * a2x
        val b = b1x * b2y - b1y * b2x

        // Integer division truncates, so results are whole pixels; e.g. line (0,0)-(10,10) against
        // (0,5)-(10,5) gives div -100, a 0, b -50, hence x = -500/-100 = 5 and y = 5.
        val newX = (a * diffBx - b * diffAx) / div
        val newY = (a * diffBy - b * diffAy) / div
        return Point(newX, newY)
    }

    @JvmStatic
    fun centerOffset(
        containerSize: Int,
        horizontalPadding: Int,
        rangeSize: Int,
        isFirstSimple: Boolean,
        isSecondSimple: Boolean,
        isSpecialCase: Boolean
    ): Int {

        // Only when all three flags are false is the range centred, capped at the padding;
        // container 300, range 200, padding 40 gives 50, which is capped to 40.
        val offset = if (!isFirstSimple && !isSecondSimple && !isSpecialCase) {

            val computed = ((containerSize - rangeSize) / 2.0f).toInt()

            computed.coerceAtMost(horizontalPadding)
        } else {
            horizontalPadding
        }

        return offset
    }

    @JvmStatic
    fun computePaddingPair(
        containerSize: Int,
        horizontalPadding: Int,
        rangeSize: Int,
        isFirstSimple: Boolean,
        isSecondSimple: Boolean,
        isSpecialCase: Boolean
    ): Pair<Int, Int> {

        // When the first is simple, the special case is set and the second is not simple, the left
        // side is centred within half the container, floored at 0; container 400 and range 50 give
        // (200 - 50) / 2 = 75, paired with the padding on the right.
        if (!isSecondSimple && isSpecialCase && isFirstSimple) {

            val left = maxOf(
                0,
                ((containerSize / 2.0f - rangeSize) / 2.0f).toInt()
            )

            return Pair(
                left,
                horizontalPadding
            )
        }

        // Same centred value as centerOffset, used on both sides; container 300, range 280,
        // padding 40 gives (10, 10).
        if (!isSecondSimple && !isSpecialCase && isFirstSimple) {

            val symmetricPadding = ((containerSize - rangeSize) / 2.0f).toInt()

            val clamped = symmetricPadding.coerceAtMost(
                horizontalPadding
            )

            return Pair(
                clamped,
                clamped
            )
        }

        return Pair(
            horizontalPadding,
            horizontalPadding
        )
    }

    @JvmStatic
    fun computeInnerSize(
        containerSize: Int,
        maxTarget: Int,
        overlayWidth: Int,
        fullRangeWidth: Int,
        isSecondSimple: Boolean,
        isFirstSimple: Boolean,
        isSpecialCase: Boolean
    ): Int {
        // Either flag selects the full range width as is; otherwise the base width minus the
        // overlay on both edges, e.g. container 300 with overlay 20 gives 260.
        val shouldUseQuadratic =
            isFirstSimple || isSpecialCase

        val result = if (shouldUseQuadratic) {
            fullRangeWidth
        } else {
            // Subtract overlayWidth on both edges
            (if (isSecondSimple) maxTarget else containerSize) - overlayWidth * 2
        }

        return result
    }
}

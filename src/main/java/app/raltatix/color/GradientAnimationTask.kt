package app.raltatix.color

import android.animation.ArgbEvaluator
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Shader
import android.os.SystemClock
import com.samsung.android.soundassistant.common.gradient.animatergradienttext.AnimatedGradientTextView
import kotlin.math.cos
import kotlin.math.sin

class GradientAnimationTask(
    textView: AnimatedGradientTextView,
    colors: IntArray,
    colorCount: Int,
    angleDegrees: Int,
    val duration: Int // animation duration in milliseconds
) : Runnable {

    /** Time accumulated since the last shift of the color window, in milliseconds. */
    var elapsedTime: Long = 0
    /**
     * Set at construction, so the first run also counts the time spent before it was scheduled.
     */
    private var lastUptime: Long = SystemClock.uptimeMillis()

    private val textView: AnimatedGradientTextView

    private val currentColors: IntArray
    private val colors: IntArray

    private val pointsOnEdges: Array<Point?>

    /** The index of the colors array representing the transition from color[i] to color[i+1].  */
    private var colorIndex = 0

    init {

        this.colors = colors
        this.textView = textView

        val w = textView.width
        val h = textView.height

        val angleRadians = Math.toRadians(angleDegrees.toDouble())
        val centerPoint = Point(w / 2, h / 2)
        // intersectLines works on infinite lines, so this length only needs to keep the two
        // corners apart.
        val diagonalLength = w

        val corner1 = Point(
            (centerPoint.x - diagonalLength * cos(angleRadians)).toInt(),
            (centerPoint.y - diagonalLength * sin(angleRadians)).toInt()
        )

        val corner2 = Point(
            (centerPoint.x + diagonalLength * cos(angleRadians)).toInt(),
            (centerPoint.y + diagonalLength * sin(angleRadians)).toInt()
        )

        pointsOnEdges = arrayOf(null, null)

        // Start point: on the top edge, or on the left edge if the line is parallel to it
        pointsOnEdges[0] = LayoutUtils.intersectLines(corner1, corner2, Point(0, 0), Point(w, 0))
        // At 0 degrees the line is horizontal, parallel to the top edge, so it starts on the left
        // edge instead.
        if (pointsOnEdges[0] == null) {
            pointsOnEdges[0] = LayoutUtils.intersectLines(corner1, corner2, Point(0, 0), Point(0, h))
        }

        // End point: on the bottom edge, or on the right edge if the line is parallel to it
        pointsOnEdges[1] = LayoutUtils.intersectLines(corner1, corner2, Point(0, h), Point(w, h))
        if (pointsOnEdges[1] == null) {
            pointsOnEdges[1] = LayoutUtils.intersectLines(corner1, corner2, Point(w, 0), Point(w, h))
        }

        // Initialize the currently rendered colors with the array of colors provided by the user.
        // The actual number of displayed colors may be fewer than this.
        currentColors = colors.copyOf(colorCount)
    }

    override fun run() {

        val currentTime = SystemClock.uptimeMillis()
        // Elapsed time uses real uptime, so late frames do not slow the transition.
        elapsedTime += currentTime - lastUptime

        // Compute the interpolation ratio between the current color and the next color, clamped
        // to 1f once the elapsed time exceeds the duration.
        var fraction = (elapsedTime.toFloat()) / (duration).toFloat()
        if (fraction > 1f) {
            fraction = 1f
        }

        // Sliding window animation over the color gradient locations
        for (i in currentColors.indices) {

            // Entry i blends colour colorIndex+i toward the next colour, wrapping around. Example:
            // with 3 colours and colorIndex 2, entry 1 goes from colors[0] to colors[1].
            val fractionColor = ArgbEvaluator().evaluate(
                fraction,
                colors[(colorIndex + i) % colors.size], // start color
                colors[((colorIndex + i + 1) % colors.size)] // end color
            ) as Int

            currentColors[i] = fractionColor
        }

        // Once the transition is complete, reset the elapsed time and move on to the next color.
        if (fraction == 1f) {
            elapsedTime = 0
            colorIndex = (colorIndex + 1) % colors.size
        }

        val firstPoint: Point = pointsOnEdges[0]!!
        val secondPoint: Point = pointsOnEdges[1]!!

        val linearGradient: LinearGradient =
            LinearGradient(
                firstPoint.x.toFloat(),
                firstPoint.y.toFloat(), secondPoint.x.toFloat(), secondPoint.y.toFloat(), currentColors, null,
                Shader.TileMode.CLAMP
            )

        val textPaint = textView.paint
        textPaint.shader = linearGradient
        // postInvalidate because run() executes on the scheduler thread, not the UI thread.
        textView.postInvalidate()

        lastUptime = currentTime
    }

}

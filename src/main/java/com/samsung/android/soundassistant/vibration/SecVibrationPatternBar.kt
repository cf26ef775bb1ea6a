/*
 * Custom view that records and plays back a vibration pattern as a horizontal bar that advances
 * one step per frame. The first onDraw resets state, builds a rounded clip and seeds patternList
 * with a zero-width segment. Later frames move position forward while the stage is progressing.
 * While recording, addPatternSegment closes the current segment and starts a new one, timing each
 * closed segment from lastTimeMillis. Reaching the width, or recordEndPosition during play, calls
 * stopRecording. That closes the final segment, sets stopped and moves to Pause. Drawing itself is
 * delegated to the current VibrationMode.
 */
package com.samsung.android.soundassistant.vibration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.audio.CustomVibrationUtil
import app.vibration.BarSegment
import app.vibration.VibrationMode
import com.samsung.android.soundassistant.R

class SecVibrationPatternBar(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Pixels advanced per frame, fixed on the first draw from the width and the sample count.
     */
    private var stepSize = 0f
    private val clipPath = Path()
    /**
     * Paints keyed by color resource id, built once in init.
     */
    val colorMap = hashMapOf<Int?, Paint?>()

    /**
     * While true, the next onDraw resets state and appends another seed segment to patternList.
     */
    var needsInit = true

    /**
     * X where recording ended. It becomes the stopping point during Play.
     */
    var recordEndPosition = 0f
    var position = 0f
    @JvmField
    var patternList = ArrayList<BarSegment>()
    var stage = VibrationMode.Standby
    var stopped = false
    /**
     * Wall-clock time of the last segment boundary. The next closed segment is timed from it.
     */
    var lastTimeMillis: Long = 0
    /**
     * Set on first draw from CustomVibrationUtil.isVibrationSupported. It picks 330 steps instead
     * of 500 and turns on the 30 ms duration floor.
     */
    private var compactLayout = false

    val patternArraySize: Int
        get() = patternList.size

    val stopFlag: Boolean
        get() = stopped


    /**
     * -1 for other stages. onDraw reads it only while the stage is progressing.
     */
    private val limitPoint: Float
        get() = when (stage) {
            VibrationMode.Recording -> width.toFloat()
            VibrationMode.Play -> recordEndPosition
            else -> -1f
        }

    init {
        colorMap[R.color.bar_amplitude_low_bg_color] = createPaintForColor(R.color.bar_amplitude_low_bg_color)
        colorMap[R.color.bar_amplitude_high_bg_color] = createPaintForColor(R.color.bar_amplitude_high_bg_color)
        colorMap[R.color.bar_end_non_touch_color] = createPaintForColor(R.color.bar_end_non_touch_color)
        colorMap[R.color.bar_end_touch_color] = createPaintForColor(R.color.bar_end_touch_color)
    }

    fun createPaintForColor(colorResId: Int): Paint {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, colorResId)
        return paint
    }

    /**
     * Expects a non-empty patternList, which the first onDraw guarantees, since last() throws on
     * an empty list. The new segment starts and ends at position, so it has zero width until the
     * next boundary or stopRecording sets its end.
     */
    fun addPatternSegment() {
        if (stopped) {
            return
        }
        patternList.last().endX = position
        val colorPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#b8b8b8")
        }
        patternList.add(
            BarSegment(
                patternList.last().endX,
                position,
                colorPaint,
                colorPaint,
                false,
                0
            )
        )
        val now = System.currentTimeMillis()
        val previousTimestamp = now - lastTimeMillis
        val minDuration = 30L
        // In compact mode a 12 ms segment is raised to 30 ms. Otherwise 12 ms is kept.
        val clampedDuration = if (compactLayout && previousTimestamp < minDuration) {
            minDuration
        } else {
            previousTimestamp
        }
        // The duration belongs to the segment just closed, second from the end.
        patternList[patternList.size - 2].timestamp = clampedDuration
        lastTimeMillis = now
    }

    /**
     * Outside Recording (for example when Play reaches its limit), this only sets stopped and
     * moves to Pause.
     */
    fun stopRecording() {
        if (stage == VibrationMode.Recording) {
            recordEndPosition = position
            val lastSegment = patternList.last()
            if (!lastSegment.highlighted) {
                lastSegment.endX = position

                val now = System.currentTimeMillis()
                lastSegment.timestamp = now - lastTimeMillis
                lastTimeMillis = now

            } else {
                // A highlighted last segment is closed with its real duration. The new trailing
                // segment then gets a fixed 1000 ms.
                addPatternSegment()
                val lastSegmentDefaultTimestamp = 1_000L
                patternList.last().timestamp = lastSegmentDefaultTimestamp
            }
            Log.i("SecVibrationPatternBar", getPatternData())
        }
        stopped = true
        stage = VibrationMode.Pause
    }

    /**
     * Skips the seed at index 0 and matches the half-open range (startX, endX]. 0 means no segment
     * holds position.
     */
    fun getCurrentIdx(): Int {
        for (i in 1 until patternList.size) {
            val segment = patternList[i]
            if (position <= segment.endX && position > segment.startX) {
                return i
            }
        }
        return 0
    }

    /**
     * Keeps the caller's list itself, so later changes on either side are shared.
     */
    fun setPatternArray(newSegments: ArrayList<BarSegment>) {
        patternList = newSegments
    }

    /**
     * Segments with timestamps 120 and 40 and indices 1 and 0 give "120 40#1 0". At least one
     * segment beyond the seed is required, because the trailing space is removed unconditionally.
     */
    fun getPatternData(): String {
        val timestampsBuilder = StringBuilder()
        val colorsBuilder = StringBuilder()
        for (i in 1 until patternList.size) {
            val segment = patternList[i]
            timestampsBuilder.append(segment.timestamp).append(" ")
            colorsBuilder.append(segment.index).append(" ")
        }
        timestampsBuilder.deleteCharAt(timestampsBuilder.length -1)
        colorsBuilder.deleteCharAt(colorsBuilder.length -1)
        return "$timestampsBuilder#$colorsBuilder"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needsInit) {
            stage = VibrationMode.Standby
            lastTimeMillis = 0L
            position = 0f
            stopped = false
            recordEndPosition = 0f
            compactLayout = CustomVibrationUtil.isVibrationSupported(context)
            clipPath.apply {
                reset()
                val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                val horizontalRadius = 60f
                val verticalRadius = horizontalRadius
                addRoundRect(rect, horizontalRadius, verticalRadius, Path.Direction.CW)
            }
            // Seed segment at index 0. Every reader in this class starts from index 1.
            patternList.add(BarSegment(0f, 0f, Paint(), Paint(), false, 0))
            val sampleCount = if (compactLayout) 330 else 500
            // A width of 1000 gives 2 px per frame, so the bar fills in 500 frames (330 in compact
            // mode).
            stepSize = width.toFloat() / sampleCount
            needsInit = false
        }
        canvas.clipPath(clipPath)
        if (stage.isProgressing) {
            position += stepSize
            // Clamping before stopRecording makes recordEndPosition land exactly on the width.
            if (position >= limitPoint) {
                position = limitPoint
                stopRecording()
            }
        }
        // The current stage draws the bar up to position using the segment list.
        stage.drawRect(canvas, position, height, patternList)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}

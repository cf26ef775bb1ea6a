/*
 * Custom View that records and replays a vibration pattern as a row of segments along a bar. On
 * each onDraw while isProgressing() is true, position advances by stepSize until it reaches the
 * limit, then pause() runs. Callers add pressed segments with addSegment and silent gaps with
 * addSilenceSegment. Each call closes the previous segment and stamps its duration with the
 * wall-clock time since the last change. bars[0] is a placeholder added by reset, so real segments
 * start at index 1, which is where getPatternData begins serialising them.
 */
package com.sec.android.soundassistant.vibration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.samsung.android.soundassistant.R
import u5.SettingsUtil
import x5.VibrationStage.Pause
import x5.VibrationStage.Play
import x5.VibrationStage.Recording
import x5.VibrationStage.Standby

class SecVibrationPatternBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Keyed by colour resource id; addSegment and addSilenceSegment look up these ids with !!, so
     * they must stay in this map.
     */
    private val paintMap: HashMap<Int, Paint> = hashMapOf()
    private var barPath = Path()
    private var position = 0.0f
    private var stepSize = 0.0f
    private var lastTimeMillis = 0L
    private var needsInit = true
    private var stage = Standby
    /**
     * Position at which recording stopped; getLimitPoint uses it as the end of playback.
     */
    private var recordedPosition = 0.0f
    private var isCompact = false
    private var stopped = false

    private var bars = ArrayList<PatternSegment>()

    init {
        val colorArray = arrayOf(
            R.color.bar_amplitude_low_bg_color,
            R.color.bar_amplitude_high_bg_color,
            R.color.bar_end_non_touch_color,
            R.color.bar_end_touch_color)

        colorArray.forEach {
            paintMap[it] = createPaint(it)
        }
    }

    private fun createPaint(color: Int): Paint {
        return Paint().apply {
            style = Paint.Style.FILL
            setColor(ContextCompat.getColor(context, color))
        }
    }

    /**
     * Recording runs to the full width and Play stops where recording stopped; -1 covers the other
     * stages.
     */
    private fun getLimitPoint(): Float = when(stage) {
        Recording -> width.toFloat()
        Play -> recordedPosition
        else -> -1f
    }

    fun getBarAmplitude(index: Int): Int {
        return bars[index].getAmplitude()
    }

    /**
     * Needs width and height, so it runs from onDraw when needsInit is set rather than from init.
     */
    fun reset() {
        stage = Standby
        stopped = false
        position = 0.0f
        recordedPosition = 0.0f
        lastTimeMillis = 0
        isCompact = SettingsUtil.readFlag(context)
        barPath = Path().apply {
            reset()
            addRoundRect(RectF().apply {
                set(0.0f, 0.0f, width.toFloat(), height.toFloat())
            }, 60.0f, 60.0f, Path.Direction.CW)
        }
        // Zero-width placeholder at index 0; addSegment reads bars.last(), so the list must never
        // be empty while recording.
        bars.add(PatternSegment(0.0f, 0.0f, Paint(), Paint(), false, 0, 0))
        // Per-frame step: for example, a width of 1000 gives 2.0 px normally and about 3.03 px in
        // compact mode, so a full sweep takes 500 or 330 frames.
        stepSize = width.toFloat() / if (isCompact) 330 else 500
        needsInit = false
    }

    fun isProgressing() = stage.isProgressing()

    fun resume() {
        if (stage == Pause) {
            stage = Play
            stopped = false
        }
        position = 0f
    }

    /**
     * The index argument is stored as the segment's amplitude.
     */
    fun addSegment(index: Int) {
        if (stage == Standby) {
            stage = Recording
        }
        if (bars.size > 2) {
            bars.last().setEnd(position)
        }

        // The new segment starts at the previous segment's end and, for now, ends at the current
        // position.
        bars.add(PatternSegment(
            bars.last().getEnd(),
            position,
            paintMap[R.color.bar_amplitude_high_bg_color]!!,
            paintMap[R.color.bar_end_touch_color]!!,
            true, 0, index))

        val now = System.currentTimeMillis()
        // Times the segment before the new one; for the first segment that is the placeholder,
        // which getPatternData skips.
        bars[bars.size - 2].setDuration(now - lastTimeMillis)
        lastTimeMillis = now
    }

    fun addSilenceSegment() {
        // Once pause has set stopped, no gaps are added until reset or resume.
        if (stopped) return
        bars.last().setEnd(position)

        bars.add(PatternSegment(
            bars.last().getEnd(),
            position,
            paintMap[R.color.bar_amplitude_low_bg_color]!!,
            paintMap[R.color.bar_end_non_touch_color]!!,
            false, 0, 0))

        val now = System.currentTimeMillis()
        var duration = now - lastTimeMillis
        // In compact mode short gaps are raised to 30 ms; a 12 ms gap is recorded as 30.
        if (isCompact && duration < 30) duration = 30
        bars[bars.size - 2].setDuration(duration)
        lastTimeMillis = now
    }

    fun getCurrentIdx(): Int {
        // Matches a segment when position is after its start and at or before its end; returns 0
        // when nothing matches, for example at position 0.
        for (i in 1 until bars.size) {
            if (position <= bars[i].getEnd() &&
                position > bars[i].getStart()) return i
        }
        return 0
    }

    fun getPatternArraySize() = bars.size

    /**
     * Builds "durations#amplitudes"; segments (100 ms, 250) and (40 ms, 0) give "100 40#250 0".
     * Needs at least one segment after the placeholder, or deleting the trailing space throws.
     */
    fun getPatternData(): String {
        val durArr = StringBuilder()
        val ampArr = StringBuilder()
        for (i in 1 until bars.size) {
            durArr.append(bars[i].getDuration()).append(" ")
            ampArr.append(bars[i].getAmplitude()).append(" ")
        }
        durArr.deleteCharAt(durArr.length - 1)
        ampArr.deleteCharAt(ampArr.length - 1)
        return "$durArr#$ampArr"
    }

    fun getStage() = stage
    fun getStopFlag() = stopped

    fun clear() {
        stage = Standby
        // The placeholder is removed too, and the next onDraw rebuilds it through reset.
        bars.clear()
        needsInit = true
        invalidate()
    }

    fun pause() {
        if (stage == Recording) {
            recordedPosition = position
            // A trailing pressed segment is closed by adding a silent segment fixed at 1000 ms;
            // otherwise the open silent segment ends at the current position.
            if (bars.last().isPressed()) {
                addSilenceSegment()
                bars.last().setDuration(1000)
            } else {
                bars.last().setEnd(position)
                val now = System.currentTimeMillis()
                bars.last().setDuration(now - lastTimeMillis)
                lastTimeMillis = now
            }
            Log.i("SecVibrationPatternBar", getPatternData())
        }
        stopped = true
        stage = Pause
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needsInit) reset()
        canvas.clipPath(barPath)
        if (isProgressing()) {
            position += stepSize
            // Snaps to the limit and pauses; while recording, this stores recordedPosition through
            // pause.
            if (position >= getLimitPoint()) {
                position = getLimitPoint()
                pause()
            }
        }
        stage.drawRect(canvas, position, height, bars)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    fun setPatternArray(list: ArrayList<PatternSegment>) {
        // Replaces the list by reference; no placeholder is added here.
        bars = list
    }

    /**
     * start and end are x positions in pixels, duration is in milliseconds, and amplitude is the
     * value given to addSegment.
     */
    class PatternSegment(private var start: Float,
                         private var end: Float, private val paint: Paint,
                         private val endPaint: Paint, private var pressed: Boolean,
                         private var duration: Long, private var amplitude: Int
    ) {
        fun getAmplitude() = amplitude
        fun getEndPaint() = endPaint

        fun getStart() = start

        fun getDuration() = duration

        fun getPaint() = paint

        fun isPressed() = pressed

        fun getEnd() = end

        fun setDuration(duration: Long) {
            this.duration = duration
        }

        fun setEnd(position: Float) {
            end = position
        }
    }
}

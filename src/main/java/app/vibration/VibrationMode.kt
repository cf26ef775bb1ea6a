package app.vibration

import android.graphics.Canvas

/**
 * Stage of the pattern bar. Recording and Play move the position on each frame; Standby and Pause
 * keep it.
 */
enum class VibrationMode(val isProgressing: Boolean) {
    Standby(false),
    Recording(true),
    Play(true),
    Pause(false);

    /**
     * Draws every recorded segment (index 0 is the placeholder) in its own paint. While recording,
     * the open last segment reaches the current position.
     */
    fun drawRect(canvas: Canvas, position: Float, height: Int, patternList: ArrayList<BarSegment>) {
        if (this == Standby) return
        for (i in 1 until patternList.size) {
            val segment = patternList[i]
            val end = if (this == Recording && i == patternList.size - 1) position else segment.endX
            canvas.drawRect(segment.startX, 0f, end, height.toFloat(), segment.fillPaint)
        }
    }
}

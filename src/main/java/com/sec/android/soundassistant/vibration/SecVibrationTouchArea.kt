/*
 * Touch surface for drawing a vibration pattern, split into three horizontal bands that map a
 * touch's height to an amplitude. init computes the band boundaries from the view height on the
 * first draw, and onDraw draws dashed dividers at both boundaries. Touch points are stored in
 * order, starting with an origin entry. When the SettingsUtil flag is set, the dividers and band
 * labels are not shown, and every touch maps to 250.
 */
package com.sec.android.soundassistant.vibration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.samsung.android.soundassistant.R
import u5.SettingsUtil

class SecVibrationTouchArea(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val points = ArrayList<Point2>()
    private var lineTop = 0
    private var lineBottom = 0
    private var touchLabel: TextView? = null
    private var highLabel: TextView? = null
    private var midLabel: TextView? = null
    private var lowLabel: TextView? = null
    private var dividerPaint: Paint
    private var canvasPressed = false
    private var isDisabled = false
    private var needsInit = true

    init {
        dividerPaint = Paint().apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.touch_area_divider_color)
        }
    }

    // Amplitude for a touch at y: top band 250, middle band 120, bottom band 50
    fun getStrength(y: Float): Int {
        // When the flag is set, the band is ignored and the full value is always returned.
        return if (isDisabled) 250
        else when {
            (y < lineTop) -> 250
            y >= lineTop && y < lineBottom -> 120
            else -> 50
        }
    }

    fun getPoint(index: Int) = points[index]

    fun init() {
        // For example, height 900 gives boundaries 300 and 600: y 299 gives 250, y 300 gives 120,
        // and y 600 gives 50.
        lineTop = height / 3
        lineBottom = lineTop * 2
        isDisabled = SettingsUtil.readFlag(context)
        // Index 0 is an origin entry, matching the placeholder segment of the pattern bar.
        points.add(Point2(0.0f, 0.0f))
        needsInit = false
    }

    fun isCanvasPressed() = canvasPressed

    fun addPoint(x: Float, y: Float) {
        points.add(Point2(x, y))
    }

    fun addOrigin() {
        points.add(Point2(0f, 0f))
    }

    fun reset() {
        needsInit = true
        points.clear()
        invalidate()
    }

    fun getPointArraySize() = points.size

    fun setLabels(touch: TextView, high: TextView, mid: TextView, low: TextView) {
        this.touchLabel = touch
        this.highLabel = high
        this.midLabel = mid
        this.lowLabel = low
    }

    fun setLabelsVisible(flag: Boolean) {
        // The touch label and the band labels are shown alternately; setLabels must be called
        // first because of the !! calls.
        touchLabel!!.visibility = if (flag) INVISIBLE else VISIBLE
        if (isDisabled) return
        highLabel!!.visibility = if (flag) VISIBLE else INVISIBLE
        midLabel!!.visibility = if (flag) VISIBLE else INVISIBLE
        lowLabel!!.visibility = if (flag) VISIBLE else INVISIBLE
        if (flag) {
            // Centres the high label over the middle of the top band (height/6) and the low label
            // over the bottom band (5·height/6); the mid label keeps its position.
            highLabel!!.x = width / 2f - (highLabel!!.width / 2f)
            highLabel!!.y = (height / 6f) - (highLabel!!.height / 2f)
            lowLabel!!.x = (width / 2f) - (lowLabel!!.width / 2f)
            lowLabel!!.y = (height / 6f * 5) - (lowLabel!!.height / 2f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needsInit) init()
        if (!isDisabled) {
            // Dashes 20 px long at a 40 px pitch and 5 px thick along each boundary.
            for (i in 0 until width step 40) {
                canvas.drawRoundRect(i.toFloat(), lineTop.toFloat(), (i + 20).toFloat(),
                    (lineTop + 5).toFloat(), 10f, 10f, dividerPaint)
                canvas.drawRoundRect(i.toFloat(), lineBottom.toFloat(), (i + 20).toFloat(),
                    (lineBottom + 5).toFloat(), 10f, 10f, dividerPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    fun setCanvasPressed(flag: Boolean) {
        canvasPressed = flag
    }

    class Point2(private val x: Float, private val y: Float) {
        fun getX() = x

        fun getY() = y
    }
}

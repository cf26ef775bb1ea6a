/*
 * Splits its height into three bands marked by two dashed lines and maps a vertical position to a
 * strength value by band. The band lines are set only on the first onDraw, so getStrengthFor
 * reflects the bands only after one draw. updateLabels swaps the idle label for the start, middle
 * and end labels and needs all four assigned first.
 */
package com.samsung.android.soundassistant.vibration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.samsung.android.soundassistant.R

import model.TouchPoint

import app.audio.CustomVibrationUtil

class SecVibrationTouchArea(context: Context, attrs: AttributeSet) :
  View(context, attrs) {

  var topLineY = 0
  var bottomLineY = 0
  var vibrationDisabled = false

  private var canvasPressed = false
  var idleLabel: TextView? = null
  var startLabel: TextView? = null
  var middleLabel: TextView? = null
  var endLabel: TextView? = null
  var firstDraw = true
  val dividerPaint: Paint
  val points = ArrayList<TouchPoint>()

  init {
    val divider = Paint()
    divider.style = Paint.Style.FILL
    divider.color = ContextCompat.getColor(context, R.color.touch_area_divider_color)
    dividerPaint = divider
  }

  // Maps a vertical position to a strength value: top third, middle third, bottom third.
  fun getStrengthFor(position: Float): Int = when {
    vibrationDisabled -> 250
    position < topLineY -> 250
    position >= topLineY && position < bottomLineY -> 120
    else -> 50
  }

  fun updateLabels(isPressed: Boolean) {
    idleLabel!!.setVisibility(if (isPressed) View.INVISIBLE else View.VISIBLE)
    // When vibrationDisabled is set, only the idle label changes; the other three keep their
    // current visibility.
    if (vibrationDisabled) return
    startLabel!!.setVisibility(if (isPressed) View.VISIBLE else View.INVISIBLE)
    middleLabel!!.setVisibility(if (isPressed) View.VISIBLE else View.INVISIBLE)
    endLabel!!.setVisibility(if (isPressed) View.VISIBLE else View.INVISIBLE)
    if (isPressed) {
      // Centres the start label at one sixth of the height and the end label at five sixths, the
      // middles of the outer bands; the middle label is not moved.
      startLabel!!.x = width / 2f - startLabel!!.width / 2f
      startLabel!!.y = height / 6f - startLabel!!.height / 2f
      endLabel!!.x = width / 2f - endLabel!!.width / 2f
      endLabel!!.y = height / 6f * 5 - endLabel!!.height / 2f
    }
  }

  val pointArraySize: Int
    get() = points.size

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (firstDraw) {
      topLineY = height / 3
      bottomLineY = topLineY * 2
      vibrationDisabled = CustomVibrationUtil.isVibrationSupported(context)
      // Seeds points with one origin point, so pointArraySize reads 1 after the first draw.
      points.add(TouchPoint(0f, 0f))
      firstDraw = false
    }

    if (vibrationDisabled) return

    // Draws two dashed divider lines at one and two thirds of the height.
    for (x in 0 until width step 40) {
      canvas.drawRoundRect(
        x.toFloat(),
        topLineY.toFloat(),
        (x + 20).toFloat(),
        (topLineY + 5).toFloat(),
        10f,
        10f,
        dividerPaint
      )
      canvas.drawRoundRect(
        x.toFloat(),
        bottomLineY.toFloat(),
        (x + 20).toFloat(),
        (bottomLineY + 5).toFloat(),
        10f,
        10f,
        dividerPaint
      )
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
  }

  fun setCanvasPressed(isPress: Boolean) {
    canvasPressed = isPress
  }
}

/*
 * Draws a rounded-rectangle outline stroke over the view's full bounds, but only when the view
 * model's background model says the bar is outlined. The corner radius comes from the bar shape's
 * dp value.
 */
package com.samsung.systemui.raltatix.extension.view.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import volume.bindings.OutlineViewModel
import app.raltatix.color.LayoutUtils

class BarOutlineRenderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var progress: Float = 0f
        set(value) {
            invalidate()
            field = value
        }

    val viewModel: OutlineViewModel = OutlineViewModel()

    public val outlinePaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        alpha = 125
        style = Paint.Style.STROKE
        strokeWidth = LayoutUtils.systemDpToPx(5f)
    }

    init {
        // A FrameLayout skips its own onDraw by default, so the flag is cleared to let the outline
        // render.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        viewModel.apply {
            // Because apply is inline, this return leaves onDraw itself, so an unoutlined bar
            // draws nothing and requests no further frame.
            if (!backgroundModel.isOutlined) return
            canvas.drawRoundRect(
                /* left = */ 0f,
                /* top = */ 0f,
                /* right = */ width.toFloat(),
                /* bottom = */ height.toFloat(),
                /* rx = */ LayoutUtils.systemDpToPx(barShape.cornerRadiusDp),
                /* ry = */ LayoutUtils.systemDpToPx(barShape.cornerRadiusDp),
                /* paint = */ outlinePaint
            )
        }
        // Another draw is requested after each outlined frame, so the view keeps redrawing as long
        // as it stays outlined.
        invalidate()
    }
}

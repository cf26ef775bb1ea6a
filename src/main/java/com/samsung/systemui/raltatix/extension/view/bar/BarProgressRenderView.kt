/*
 * Paints a vertical level bar that fills from the bottom. The lower progress fraction of the
 * height uses the bar colour, the part above it uses a translucent track, and a glowing white line
 * marks the boundary; each part appears only when the view model's state enables it. The state's
 * blur radius is applied to the whole view as a render effect on every draw. The paint colours are
 * read from the view model's bar colour while the view is being constructed, so viewModel has to
 * be declared before the paints.
 */
package com.samsung.systemui.raltatix.extension.view.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import volume.bindings.ProgressViewModel
import app.raltatix.color.LayoutUtils

class BarProgressRenderView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    var progress: Float = 0f
        set(value) {
            invalidate()
            field = value
        }

    val viewModel: ProgressViewModel = ProgressViewModel(this.context)

    val progressPaint = Paint().apply {
        isAntiAlias = true
        val barColor = viewModel.barColor
        color = barColor.color
        alpha = Color.alpha(barColor.color)
    }

    val progressRemainPaint = Paint().apply {
        isAntiAlias = true
        val useLightTrack = viewModel.barColor.isUseLightColor
        // The bar colour's isUseLightColor flag picks which of the two track colours is used.
        color = if (useLightTrack) 0x99000000.toInt() else 0x99777777.toInt()
        alpha = Color.alpha(if (useLightTrack) 0x99000000.toInt() else 0x99777777.toInt())
    }

    val progressLinePaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        alpha = 200
        style = Paint.Style.STROKE
        strokeWidth = LayoutUtils.systemDpToPx(1f)
        // The shadow layer adds a 20 px white glow around the boundary line.
        setShadowLayer(20f, 0f, 0f, Color.WHITE)
    }

    init {
        // A FrameLayout skips its own onDraw by default, so the flag is cleared to let the bar
        // render.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        viewModel.apply {
            // For example, with progress 0.25 and a height of 200 px, the fill spans y 150 to 200,
            // the remain spans 0 to 150, and the line sits at y 150. Values outside 0..1 are not
            // clamped here.
            if (state.showFill) {
                // draw progress
                canvas.drawRect(
                    /* left = */ 0f,
                    /* top = */ height.times(1 - progress),
                    /* right = */ width.toFloat(),
                    /* bottom = */ height.toFloat(),
                    /* paint = */ progressPaint,
                )
            }

            if (state.showRemain) {
                // draw remain
                canvas.drawRect(
                    /* left = */ 0f,
                    /* top = */ height.times(0f),
                    /* right = */ width.toFloat(),
                    /* bottom = */ (1 - progress).times(height),
                    /* paint = */ progressRemainPaint,
                )
            }


            if (state.showLine) {
                // draw line
                if (progress != 0f && progress != 1f) {
                    val y = (1 - progress).times(height)
                    canvas.drawLine(
                        /* startX = */ 0f,
                        /* startY = */ y,
                        /* stopX = */ width.toFloat(),
                        /* stopY = */ y,
                        /* paint = */ progressLinePaint
                    )
                }
            }

            // A radius of exactly 0 removes any earlier effect; any other value blurs the view's
            // own rendering, clamping at the edges.
            if (state.blurRadius == 0f) {
                setRenderEffect(null)
            } else {
                setRenderEffect(
                    RenderEffect.createBlurEffect(
                        /* radiusX = */ state.blurRadius,
                        /* radiusY = */ state.blurRadius,
                        /* edgeTreatment = */ Shader.TileMode.CLAMP
                    )
                )
            }
        }
    }
}

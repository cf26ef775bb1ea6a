package app.kinetic.text

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import com.samsung.android.common.ui.kinetictypography.view.KineticTypographyTextView
import kotlin.math.min

// Animated text draws itself, running the animation to draw the next frame.
open class AnimatedText(
    val view: KineticTypographyTextView,
    actionSet: AnimatorSet,
    val textAttrs: KineticTextLayout, // Text attributes to draw
    val params: AnimParams, // Animation params
    val offsetX: Float,
    val width: Float,
    private val text: String
) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = textAttrs.paint.color
        textSize = textAttrs.baseline
        isFakeBoldText = textAttrs.paint.isFakeBoldText
    }

    /**
     * Created on first use; the camera is also driven by the Y rotation and the matrix is
     * rewritten every frame.
     */
    val camera = lazy { Camera() }
    private val matrix = lazy { Matrix() }
    private val bounds = lazy { Rect() }

    fun getMatrix(): Matrix {
        return matrix.value
    }

    // Current animated fraction
    var progress = 0f

    val animator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            // A duration of -1 means "not set" and falls back to the default.
            duration = params.duration.takeIf { it != -1L } ?: AnimDefaults.DEFAULT_DURATION
            startDelay = params.startDelay
            interpolator = params.interpolator
            addUpdateListener { anim -> // Run this each frame
                progress = anim.animatedValue as Float
                view.postInvalidateOnAnimation()
            }
        }

    init {
        // Registered in the shared set so all texts start together.
        actionSet.play(animator)
    }

    open fun draw(canvas: Canvas) {
        // Save and restore keep this text's offset and matrices from leaking into the next draw.
        canvas.save()
        canvas.translate(offsetX, 0f)

        // Run fade animation
        params.fade?.run {
            // Rapid fades reach their final alpha at two thirds of the progress
            val alphaProgress = if (isRapid()) min(1f, progress * 1.5f) else progress
            // E.g. rapid fade from 0 to 255 at progress 0.4 gives alphaProgress 0.6 and alpha 153.
            paint.alpha = ((to - from) * alphaProgress + from).toInt()
        }

        // Zoom anim
        params.scaleUp?.run {
            // Shrinks from 1.5 to 1.0 over the animation, e.g. 1.25 at progress 0.5.
            val scale = (1.5f - progress * 0.5f)
            // Scale around the text's horizontal and the view's vertical center
            val cx = width / 2f
            val cy = view.height / 2f
            getMatrix().setScale(scale, scale, cx, cy)
            canvas.concat(getMatrix())
        }

        // Rotation is concatenated after the offset and scale, so it works in their transformed
        // space.
        params.rotate?.let {
            ActionFunction(0, this, canvas).invoke(it)
        }

        canvas.drawText(text, 0, text.length, 0f, textAttrs.endX, paint)

        canvas.restore()
    }

    open fun setColor(color: Int) {
        paint.setColor(color)
    }
}

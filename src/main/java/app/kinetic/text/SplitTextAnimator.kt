/*
 * Splits a line of text into one AnimatedText per character, each with its own start delay, so the
 * characters animate in a staggered sequence. The whole-text animator drives only the shared zoom.
 * Every AnimatedText adds its animator to the same AnimatorSet, so the characters are built before
 * the set's total duration is read. Drawing applies the zoom, then each character draws at its own
 * offset, and colour changes go only to the characters.
 */
package app.kinetic.text

import android.animation.AnimatorSet
import android.graphics.Canvas
import com.samsung.android.common.ui.kinetictypography.view.KineticTypographyTextView
import kotlin.math.abs

class SplitTextAnimator(
    view: KineticTypographyTextView,
    actionSet: AnimatorSet,
    attrs: KineticTextLayout,
    private val sequenceParams: AnimParams,
    params: AnimParams
) : AnimatedText(
    view,
    actionSet,
    attrs,
    params,
    attrs.startX,
    attrs.bounds.width().toFloat(),
    attrs.text.toString()
) {
    val charAnimators = mutableListOf<AnimatedText>()
    private val lastIndex = Math.max(0, attrs.text.lastIndex)

    init {
        if (attrs.text.isNotEmpty() && lastIndex >= 0) {
            for (i in 0..lastIndex) {
                // Order index: with five characters, LTR gives 0 to 4 from left to right, and any
                // other direction gives 4 down to 0, so the last character starts first.
                val reverse = if (sequenceParams.sequentialDirection == TextDirection.LTR) i else abs(lastIndex) - i

                charAnimators += AnimatedText(
                    view, actionSet, attrs,
                    // Copy shared params with updated per-char delay
                    AnimParams(
                        sequenceParams.duration,
                        sequenceParams.startDelay,
                        sequenceParams.stagger,
                        sequenceParams.interpolator,
                        sequenceParams.fade,
                        sequenceParams.scaleUp,
                        sequenceParams.rotate,
                        sequenceParams.visibility,
                        sequenceParams.sequentialDirection
                    ).also {
                        // For example, with stagger 50, startDelay 100 and index 2, this character
                        // starts after 200 ms.
                        it.startDelay = reverse * sequenceParams.stagger + sequenceParams.startDelay
                    },
                    attrs.charX[i], attrs.charWidths[i], attrs.text[i].toString()
                )
            }
        }

        if (attrs.text.isEmpty()) {
            // With empty text, the whole-text animator ends at once.
            animator.duration = 0
        } else {
            // Without an explicit duration, the whole-text animator lasts as long as the whole
            // set, which already includes every character's delay.
            animator.duration =
                if (params.duration != -1L) {
                    params.duration
                } else {
                    // Run animation for total sequence length
                    actionSet.totalDuration
                }
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()

        // Zoom anim
        params.scaleUp?.run {
            val scale = (1.5f - progress * 0.5f)
            // Scale around the text's horizontal and the view's vertical center
            val cx = offsetX + width / 2f
            val cy = view.height / 2f
            getMatrix().setScale(scale, scale, cx, cy)
            canvas.concat(getMatrix())
        }

        charAnimators.forEach { it.draw(canvas) }

        canvas.restore()
    }

    override fun setColor(color: Int) {
        charAnimators.forEach { it.setColor(color) }
    }
}

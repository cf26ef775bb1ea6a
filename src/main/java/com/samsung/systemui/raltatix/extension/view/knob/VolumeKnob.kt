/*
 * Draws a circular volume knob as a dashed 300-degree arc whose length follows the current
 * progress, plus a short glowing radial line marking the same position, and lets the user turn it
 * by dragging around the centre. Touch handling turns each pointer position into an angle bin
 * between 0 and max, moves progress by the change in bin between successive events, clamps it to
 * min..max, posts progressRunnable when the value changes and vibrates when the tens digit
 * changes. A press reports the start of slider tracking through the listener and fades the arc in
 * with a spring; release or cancel reports the stop and fades it out.
 */
package com.samsung.systemui.raltatix.extension.view.knob

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.animation2.AnimatorRegistry
import app.animation2.SpringFloatAnimator
import com.samsung.systemui.splugins.volume.VolumePanelAction
import app.volume.factory.KnobChangeListener
import app.volume.factory.KnobChangeNotifier
import app.volume.factory.VolumeKnobListener
import app.raltatix.color.LayoutUtils
import app.util.StringHelpers
import app.volume.random.ViewBorderRadizsUtil
import sem.SemHapticFeedbackConstants
import sem.SemVibrationEffect
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

private const val glowColor = -1140850689

class VolumeKnob : View {

    /**
     * When set, this must be a VolumeKnobListener, because touch handling casts it to that type to
     * reach the knob view's store interactor and stream type.
     */
    var changeListener: KnobChangeListener? = null
    private val TWO_PI = Math.PI * 2.0
    private val sweepDegrees = 360f
    private val trackColor = -1711276033
    private val glowRadius = LayoutUtils.systemDpToPx(7.0f)
    private val trackThickness = LayoutUtils.systemDpToPx(5.0f)
    private val indicatorThickness = LayoutUtils.systemDpToPx(5.0f)
    private val knobPadding = LayoutUtils.systemDpToPx(10.0f)
    /**
     * Starts fully transparent, and its shadow colour also has zero alpha, so the arc stays hidden
     * until the touch spring raises its alpha.
     */
    private val arcPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = trackThickness
        style = Paint.Style.STROKE
        color = trackColor
        strokeCap = Paint.Cap.ROUND
        setAlpha(0)
        setShadowLayer(glowRadius, 0f, 0f, Color.argb(0, 255, 255, 255))
        pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
    }

    init {
        // Results are not used
        LayoutUtils.systemDpToPx(6.0f)
        Paint().apply {
            isAntiAlias = true
            color = glowColor
            setAlpha(Color.alpha(glowColor))
            setShadowLayer(LayoutUtils.systemDpToPx(7.0f), 0f, 0f, glowColor)
        }
    }

    private val indicatorPaint2 = Paint().apply {
        isAntiAlias = true
        strokeWidth = indicatorThickness
        color = glowColor
        strokeCap = Paint.Cap.ROUND
        setAlpha(Color.alpha(glowColor))
        setShadowLayer(LayoutUtils.systemDpToPx(7.0f), 0f, 0f, glowColor)
    }
    val vibEffect: VibrationEffect = SemVibrationEffect.semCreateWaveform(
        SemHapticFeedbackConstants.semGetVibrationIndex(1),
        -1,
        SemVibrationEffect.SemMagnitudeType.TYPE_TOUCH,
    )
    val vibAttrs: VibrationAttributes = VibrationAttributes.Builder()
        .setUsage(VibrationAttributes.USAGE_TOUCH)
        .build()

    // Angular gap, in degrees, left at each end of the arc
    private val startAngleOffset = 30
    /**
     * -1 marks the sweep as not yet computed; onDraw fills it in once as 360 minus twice the end
     * gap, which is 300 degrees.
     */
    private var arcSweep = -1
    private val arcBounds = RectF()
    var min = 1
    var max = 150
    /**
     * Takes min's value at construction, so changing min later doesn't move it until progress is
     * set again.
     */
    private var progressValue = min
    var touchEnabled = true
    private var touchValue = 0f
    private var touchStartValue = 0f
    /**
     * Posted to the view's handler whenever a drag changes the value; pending posts are removed
     * first, so at most one is queued.
     */
    val progressRunnable = KnobChangeNotifier(this, 0)
    val secondaryRunnable = KnobChangeNotifier(this, 1)
    val springHolder: SpringFloatAnimator

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The spring output becomes the arc paint alpha directly, so its targets 0 and 255 mean
        // invisible and opaque.
        springHolder = SpringFloatAnimator { radius ->
            arcPaint.alpha = radius.toInt()
            invalidate()
        }
    }

    var progress: Int
        get() = progressValue
        set(value) {
            // Clamps to min..max; with the defaults, setting 200 stores 150 and setting 0 stores
            // 1.
            progressValue = value.coerceAtLeast(min).coerceAtMost(max)
            invalidate()
        }

    /**
     * Touch and indicator math use this for both the x and the y centre coordinate, so they treat
     * the view as square.
     */
    val radius: Float
        get() = width / 2f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (arcSweep == -1) {
            arcSweep = sweepDegrees.toInt() - startAngleOffset * 2
        }
        // 0 ~ max limit
        val clippedValue = progressValue.coerceAtMost(max)
        val width = width.toFloat()
        val height = height.toFloat()
        // Arc bounds inset by the padding
        arcBounds.set(
            knobPadding,
            knobPadding,
            width - knobPadding,
            height - knobPadding,
        )
        // Android angles run clockwise from three o'clock, so 120 degrees starts the arc at the
        // lower left; with max 150 and progress 75 the sweep is 75 × 300/150 = 150 degrees.
        canvas.drawArc(
            arcBounds,
            (90 + startAngleOffset).toFloat(),
            clippedValue * (arcSweep / max.toFloat()), // Position in active area
            false,
            arcPaint,
        )
        // Indicator position as a fraction of a full turn; the line runs from 30% to 50% of the radius
        val progressInDegrees = arcSweep / sweepDegrees * progressValue / max +
                startAngleOffset / sweepDegrees
        // Worked case: progress 75 of 150 gives 300/360 × 0.5 + 30/360 = 0.5 turn, so the angle is
        // π, with sine 0 and cosine −1, putting the line straight above the centre; progress 0
        // gives 330 degrees, pointing to the lower left where the arc starts.
        val endX = this.radius + (sin((1.0 - progressInDegrees) * TWO_PI) * (this.radius * 0.3f))
            .toFloat()
        val endY = this.radius + (cos((1.0 - progressInDegrees) * TWO_PI) * (this.radius * 0.3f))
            .toFloat()
        val startX = this.radius + (sin((1.0 - progressInDegrees) * TWO_PI) * (this.radius * 0.5f))
            .toFloat()
        val startY = this.radius + (cos((1.0 - progressInDegrees) * TWO_PI) * (this.radius * 0.5f))
            .toFloat()
        canvas.drawLine(endX, endY, startX, startY, indicatorPaint2)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        ViewBorderRadizsUtil.clipToRoundedOutline(this, width / 2f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // atan2 on screen coordinates measures clockwise from the right; subtracting 90
                // and wrapping negatives makes straight down 0 degrees. The angle is then bucketed
                // into max bins: a touch right of centre gives 270 degrees, and 270/360 × 150 =
                // 112.5, floored to 112.
                touchStartValue =
                    (atan2((event.y - this.radius).toDouble(), (event.x - this.radius).toDouble()) * (180f / Math.PI)).toFloat() - 90f
                if (touchStartValue < 0.0f) {
                    touchStartValue += sweepDegrees
                }
                touchStartValue = floor(touchStartValue / sweepDegrees * max)

                // Reports the start of slider tracking for this knob's stream; the final argument
                // is false here and true on the release path.
                changeListener?.apply {
                    val knobView = (this as VolumeKnobListener).knobView
                    val storeInteractor = knobView.storeInteractor
                    val streamType = knobView.streamType
                    StringHelpers.setBooleanStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false,
                    )
                }
                // Fades the arc in; the registry entry is keyed by the animator's hash code, so
                // repeated presses reuse the same key.
                springHolder.spring.animateToFinalPosition(255f)
                AnimatorRegistry.animatorMap
                    .put(springHolder.hashCode(), springHolder)

                return true
            }
            MotionEvent.ACTION_MOVE -> {
                touchValue =
                    (atan2((event.y - this.radius).toDouble(), (event.x - this.radius).toDouble()) * (180f / Math.PI)).toFloat() - 90f
                if (touchValue < 0.0f) {
                    touchValue += sweepDegrees
                }
                touchValue = floor(touchValue / sweepDegrees * max)

                // Crossing the bottom, where bins wrap between 0 and max, would otherwise look
                // like a jump of most of a turn, so such a crossing moves the value by one step:
                // from the lowest quarter into the highest is one down, the reverse is one up.
                val p = if (touchValue / max > 0.75f && touchStartValue / max < 0.25f) {
                    // Min -> Max
                    progressValue - 1
                } else if (touchStartValue / max > 0.75f && touchValue / max < 0.25f) {
                    // Max -> Min
                    progressValue + 1
                } else {
                    // Otherwise the value moves by the bin difference; going from bin 40 to bin 43
                    // adds 3.
                    progressValue + (touchValue - touchStartValue).toInt()
                }.coerceAtLeast(min).coerceAtMost(max)
                if (progressValue != p) {
                    // handler is null while the view is detached, and then no notification is
                    // posted.
                    handler?.apply {
                        removeCallbacks(progressRunnable)
                        post(progressRunnable)
                    }
                }
                // Integer division by 10 fires haptics on each tens boundary: 19 to 20 vibrates,
                // 21 to 25 does not.
                if (progressValue / 10 != p / 10) {
                    (context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator.vibrate(
                        vibEffect,
                        vibAttrs,
                    )
                }
                progress = p
                // Makes the next move relative to this event rather than to the press point.
                touchStartValue = touchValue
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                // Up, cancel and outside all end tracking the same way; other actions fall through
                // below and are still consumed.
                changeListener?.apply {
                    val knobView = (this as VolumeKnobListener).knobView
                    val storeInteractor = knobView.storeInteractor
                    val streamType = knobView.streamType
                    StringHelpers.setBooleanStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, true,
                    )
                }
                springHolder.spring.animateToFinalPosition(0f)
                AnimatorRegistry.animatorMap
                    .put(springHolder.hashCode(), springHolder)
                return true
            }
        }
        return true
    }
}

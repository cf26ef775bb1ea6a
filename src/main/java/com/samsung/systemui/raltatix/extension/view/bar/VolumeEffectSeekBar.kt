/*
 * Turns horizontal finger drags into progress changes for one volume stream and reports each touch
 * phase to the volume panel store. The seek bar's own content and foreground drawing is
 * suppressed. A touch-down records the starting x and progress and starts tracking through
 * seekBarListener. The first move past the system touch slop switches the bar into dragging, and
 * from then on seekByDelta sets progress from the total distance since touch-down. Up or cancel
 * ends the drag, and the store subscription is dropped when the panel reports its dismissal has
 * completed or when the bar leaves the window.
 */
package com.samsung.systemui.raltatix.extension.view.bar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.SeekBar
import app.effect.VolumePanelSeekBarListener
import app.util.StringHelpers
import app.util3.LogUtil
import views.StoreInteractor
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import kotlin.math.abs

class VolumeEffectSeekBar(context: Context, attrs: AttributeSet) : SeekBar(context, attrs),
    VolumeObserver<Any> {

    /**
     * Stream id sent with every reported action; it stays 0 until a caller sets it.
     */
    var streamType: Int = 0

    private var touchDownX = 0f
    private var progressAtTouchDown = 0
    /**
     * Becomes true at the first move beyond the touch slop and stays true until up or cancel, so
     * later moves skip the slop check.
     */
    var dragging = false

    val storeInteractor = StoreInteractor(this, null)
    val seekBarListener = VolumePanelSeekBarListener(this)
    val seekbarChangeListener: MutableList<SeekBar.OnSeekBarChangeListener> = ArrayList()

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    init {
        // Horizontal padding is zeroed so the track width in seekByDelta equals the full view
        // width.
        setPadding(0, paddingTop, 0, paddingBottom)
        setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * These empty overrides keep SeekBar from drawing its track, thumb and foreground; View.draw
     * still draws the background.
     */
    override fun dispatchDraw(canvas: Canvas) {
    }

    override fun onChanged(state: Any) {
        when ((state as VolumePanelState).stateType) {
            VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED -> {
                storeInteractor.unsubscribe()
            }

            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        storeInteractor.unsubscribe()
    }

    override fun onDraw(canvas: Canvas) {
    }

    override fun onDrawForeground(canvas: Canvas) {
    }

    /**
     * Returns false while disabled so the event is not consumed. Down, move, up and cancel are
     * always consumed; any other action falls back to SeekBar's handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                progressAtTouchDown = progress
                seekBarListener.onStartTrackingTouch(this)
                StringHelpers.setIntegerStateAndReport(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN),
                    VolumePanelAction.IntegerStateKey.STREAM,
                    streamType,
                    storeInteractor,
                    false
                )
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - touchDownX
                if (dragging) {
                    seekByDelta(dx)
                } else if (abs(dx) > touchSlop) {
                    seekByDelta(dx)

                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_START_PROGRESS),
                        VolumePanelAction.IntegerStateKey.STREAM,
                        streamType,
                        storeInteractor,
                        false
                    )
                }
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                seekBarListener.onStopTrackingTouch(this)
                // Touch-up is the only report sent with the final flag set to true.
                StringHelpers.setIntegerStateAndReport(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP),
                    VolumePanelAction.IntegerStateKey.STREAM,
                    streamType,
                    storeInteractor,
                    true
                )
                true
            }

            else -> {
                super.onTouchEvent(event)
            }
        }
    }

    /**
     * Example: a view 300 px wide with range 0..100 and a drag of dx = 60 gives a delta of 20, so
     * a touch-down progress of 50 becomes 70. SeekBar clamps values outside min..max.
     */
    fun seekByDelta(dx: Float) {
        // Stops the parent from intercepting later moves once a drag has begun.
        parent?.requestDisallowInterceptTouchEvent(true)
        dragging = true
        val trackWidth = width - paddingLeft - paddingRight
        val deltaProgress = (dx / trackWidth.toFloat()) * (max - min).toFloat()
        setProgress(LogUtil.roundFloatToInt(progressAtTouchDown.toFloat() + deltaProgress))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled bar is dimmed to 70% opacity rather than hidden.
        alpha = if (enabled) 1.0f else 0.7f
    }
}

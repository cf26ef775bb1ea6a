/*
 * Sends a touch start and end for one stream to the store, while the base SeekBar still handles
 * the drag itself. Each report carries streamType, so it must be set before the first touch. The
 * same StoreInteractor carries the reports and the observation. It is unsubscribed on detach or on
 * panel dismissal, whichever comes first.
 */
package com.samsung.systemui.raltatix.view.subscreen.full

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import app.util.StringHelpers
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

/**
 * The slider of a full-layout cover row: reports touch down and up for its stream to the store
 * and stops observing once the panel has closed.
 */
class SubFullLayoutVolumeSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs), VolumeObserver<Any> {
    /**
     * Defaults to 0, so a slider touched before its stream is set reports stream 0.
     */
    var streamType = 0
    var dualAudioMode = false
    val blurHelper = StoreInteractor(this, null)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> StringHelpers.setIntegerStateAndReport(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN),
                VolumePanelAction.IntegerStateKey.STREAM, streamType, blurHelper, false
            )
            // CANCEL is reported as an up, so a gesture taken over by a parent still ends the
            // touch in the store.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> StringHelpers.setIntegerStateAndReport(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP),
                VolumePanelAction.IntegerStateKey.STREAM, streamType, blurHelper, true
            )
        }
        // The reports never consume the event; the base SeekBar still moves the progress and
        // decides the return value.
        return super.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This covers a slider removed while the panel stays open, which would never see the
        // dismissal state.
        blurHelper.unsubscribe()
    }

    override fun onChanged(value: Any) {
        if ((value as VolumePanelState).stateType == VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED) {
            blurHelper.unsubscribe()
        }
    }
}

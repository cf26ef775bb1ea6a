/*
 * A volume slider that moves by relative drag instead of jumping to the touched point, and reports
 * each gesture phase for its stream to the volume panel store. A touch down records the start x
 * and progress. The first move past the touch slop starts tracking, and each later move shifts
 * progress by the drag's share of the track width. Up or cancel ends tracking. Each phase also
 * calls the installed change listener and sends a VolumePanelAction tagged with the stream. The
 * panel observer is dropped when the view detaches or the panel reports that its dismissal has
 * finished.
 */
package com.samsung.systemui.raltatix.view;

import app.util.StringHelpers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import views.StoreInteractor;

import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import seekbar.SeekBarTouchListener;

public class VolumeOrigSeekBar extends SeekBar implements VolumeObserver {
    /**
     * Minimum horizontal travel, in pixels, before a drag starts changing progress.
     */
    public final float touchSlop;
    public final StoreInteractor panelObserver = new StoreInteractor(this, null);
    public float touchDownX;
    public boolean touchEnabled = true;
    public int progressAtTouchDown;
    public boolean tracking;
    public int stream;
    public OnSeekBarChangeListener seekBarChangeListener;

    public VolumeOrigSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Left and right padding are zeroed so the whole view width counts as the drag track in
        // setProgressFromTouch.
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        // This goes through the override below, so seekBarChangeListener is set. onTouchEvent
        // calls that listener without a null check, so it must stay non-null.
        setOnSeekBarChangeListener(new SeekBarTouchListener(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        panelObserver.unsubscribe();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While disabled, every event is consumed here, so the SeekBar's own handling never runs.
        if (!touchEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // Progress is not changed on down; later moves are measured from this value.
                progressAtTouchDown = getProgress();
                seekBarChangeListener.onStartTrackingTouch(this);
                StringHelpers.setIntegerStateAndReport(
                        new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN),
                        VolumePanelAction.IntegerStateKey.STREAM, stream, panelObserver, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float diff = x - touchDownX;
                // Once tracking, each move follows the finger. Before that, moves within the slop
                // are swallowed, and the first move past it starts tracking. Because
                // setProgressFromTouch sets tracking, start-progress is reported only once per
                // gesture.
                if (tracking) {
                    setProgressFromTouch(diff);
                    return true;
                } else if (Math.abs(diff) > touchSlop) {
                    setProgressFromTouch(diff);
                    StringHelpers.setIntegerStateAndReport(
                            new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_START_PROGRESS),
                            VolumePanelAction.IntegerStateKey.STREAM, stream, panelObserver, false);
                    return true;
                } else {
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
            // Up and cancel are handled alike, and only this report passes true.
            case MotionEvent.ACTION_UP:
                tracking = false;
                seekBarChangeListener.onStopTrackingTouch(this);
                StringHelpers.setIntegerStateAndReport(
                        new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP),
                        VolumePanelAction.IntegerStateKey.STREAM, stream, panelObserver, true);
                return true;
        }
        // Any other action goes to the default SeekBar handling.
        return super.onTouchEvent(event);
    }

    public final void setProgressFromTouch(float diff) {
        if (getParent() != null) {
            // Stops the parent from intercepting the rest of the gesture once a drag begins.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        tracking = true;
        float availableWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
        float proportion = diff / availableWidth;
        float scaledProportion = getMax() - getMin();
        // Example: a 400 px track, range 0 to 100, progress 40 at touch down and a drag of +100 px
        // give 100 / 400 = 0.25, times 100 is 25, so progress becomes 65; ProgressBar clamps
        // results outside the range.
        setProgress(Math.round(progressAtTouchDown + (proportion * scaledProportion)));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the touch flag and alpha change; super.setEnabled is not called, so disabling
        // swallows touches in onTouchEvent and dims the view to 70% opacity.
        touchEnabled = enabled;
        setAlpha(enabled ? 1.0f : 0.7f);
    }

    @Override
    public final void onChanged(Object state) {
        VolumePanelState panelState = (VolumePanelState) state;
        switch (panelState.getStateType()) {
            // Every other state type is ignored.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED -> panelObserver.unsubscribe();
            default -> {/* do nothing */}
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }
}

/*
 * Volume slider that tracks horizontal drags itself and reports each step to the panel as a
 * VolumePanelAction rather than changing volume directly. bind() connects it both ways to a
 * VolumeStateSource, and the subscriptions end on rebind, on detach, or when a dismiss-completed
 * state arrives. onTouchEvent records the touch-down point, starts tracking once the finger moves
 * past the touch slop, and turns the horizontal offset into progress. The inner
 * ProgressChangeListener turns the resulting progress and tracking callbacks into further actions.
 */
package com.samsung.systemui.volumestar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.ActionFactory;
import com.samsung.systemui.volumestar.state.VolumeStateSource;
import com.samsung.systemui.volumestar.controller.DelayedRunner;

import java.util.ArrayList;

public class VolumeSeekBar extends SeekBar
        implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {

    private DelayedRunner controller;
    private VolumeDisposable panelSubscription;
    private VolumeDisposable selfSubscription;
    private OnSeekBarChangeListener seekBarListener;

    private boolean tracking;
    private float touchDownX;
    private int progressOnTouchDown;
    /**
     * Receivers of this bar's actions; bind() adds the state source here through subscribe.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList<>();
    private float touchSlop;
    private VolumeStateSource stateSource;
    /**
     * Set by setEnabled and checked by onTouchEvent. The SeekBar's own enabled flag is not
     * changed.
     */
    private boolean enabledState = true;
    private int streamType;
    private int displayId;

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // touchSlop is the distance in pixels a finger must move before a drag counts as a slider
        // change.
        touchSlop = configuration.getScaledTouchSlop();
        // Horizontal padding is removed, so the progress math in updateProgressFromTouch uses
        // almost the full view width.
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        // Goes through the overridden setter, so seekBarListener points at this listener and
        // onTouchEvent can call it directly.
        setOnSeekBarChangeListener(new ProgressChangeListener());
    }

    private void notifyObservers(VolumePanelAction action) {
        for (VolumeObserver<VolumePanelAction> observer : observers) {
            observer.onChanged(action);
        }
    }

    private void updateProgressFromTouch(float diffX) {
        if (getParent() != null) {
            // Stops parents such as scrolling containers from taking over the gesture once the
            // slider is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        tracking = true;
        // Progress moves in proportion to the drag across the track. Example: a 500 px track, min
        // 0, max 15, progress 5 at touch-down and a 100 px drag give 5 + 0.2 × 15 = 8. A drag back
        // to the start restores the original value.
        float fraction = diffX / (getWidth() - getPaddingLeft() - getPaddingRight());
        setProgress(Math.round(progressOnTouchDown + fraction * (getMax() - getMin())));
    }

    /**
     * Dispatches an action to all the observers. If defer is true, the dispatch is posted
     * through the delayed runner; otherwise the observers are notified immediately.
     *
     * @param action the action to be dispatched to all observers
     * @param defer  if true, post the dispatch; if false, dispatch immediately
     */
    @Override
    public void dispatch(final VolumePanelAction action, boolean defer) {
        if (defer) {
            controller.post(() -> {
                notifyObservers(action);
            });
        } else {
            for (VolumeObserver<VolumePanelAction> observer : observers) {
                observer.onChanged(action);
            }
        }
    }

    public void disposeSubscriptions() {
        if (selfSubscription != null) {
            selfSubscription.dispose();
            selfSubscription = null;
        }
        if (panelSubscription != null) {
            panelSubscription.dispose();
            panelSubscription = null;
        }

    }

    public void bind(DelayedRunner runner, VolumeStateSource source, int streamType, int displayId) {
        // Earlier subscriptions are disposed first, so rebinding a recycled bar does not leave it
        // subscribed twice.
        disposeSubscriptions();
        controller = runner;
        stateSource = source;
        this.streamType = streamType;
        tracking = false;
        this.displayId = displayId;
        panelSubscription = stateSource.subscribe(this);
        selfSubscription = subscribe(stateSource);
    }

    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            // Only a completed panel dismiss matters here; the bar stops listening and stops
            // sending until bound again.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                disposeSubscriptions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeSubscriptions();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!enabledState && !(tracking
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))) {
            // While disabled, touches are consumed and ignored, except the lift or cancel that ends
            // a drag already being tracked. setEnabled does not call super, so this flag, not the
            // SeekBar's own enabled state, blocks input.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // The progress at touch-down is the base for every later move, so the thumb
                // follows the finger from where it started. Tracking is not set until the first
                // move past the slop.
                progressOnTouchDown = getProgress();
                seekBarListener.onStartTrackingTouch(this);
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .build(), false);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Tracking is cleared before the listener runs, so progress changes after this are
                // no longer dispatched unless fromUser is true.
                tracking = false;
                seekBarListener.onStopTrackingTouch(this);
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .build(), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getX() - touchDownX;
                // Once tracking, every move updates progress. Before that, moves within the slop
                // are ignored, and START_PROGRESS is sent once, on the move that crosses it.
                if (tracking) {
                    updateProgressFromTouch(diffX);
                } else if (Math.abs(diffX) > touchSlop) {
                    updateProgressFromTouch(diffX);
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_START_PROGRESS)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                            .build(), false);
                }
                return true;
        }
        // Actions other than down, move, up and cancel fall through to the normal SeekBar
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabledState = enabled;
        // Disabled bars are drawn at 70% opacity as the only visual sign.
        setAlpha(enabled ? 1.0f : 0.7f);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<VolumePanelAction>(observers, observer);
    }

    private class ProgressChangeListener implements OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // setProgress called from updateProgressFromTouch reports fromUser as false, so
            // tracking is what lets drag steps through. Progress set from outside while not
            // dragging is not sent back to the panel.
            if (tracking || fromUser) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress)
                        .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                        .build(), false);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The multi-display action is deferred, while the START_SLIDER_TRACKING action below
            // is immediate, so observers get START_SLIDER_TRACKING first.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_ADJUST_MULTI_DISPLAY)
                            .setIntegerValue(ActionFactory.CustomActionKey.DISPLAY_ID, displayId)
                            .build())
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .build(), true);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .build(), false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Deferred like the touch-up action in onTouchEvent; both are posted in that order
            // through the DelayedRunner.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .build(), true);
        }
    }
}

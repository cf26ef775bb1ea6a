/*
 * Implements a slider for one audio stream that handles its own drag gestures, reports them to
 * subscribed observers as VolumePanelAction messages, and can draw its progress as hint text. A
 * touch down records the anchor, moves beyond the touch slop set progress proportionally through
 * seekToOffset, and up or cancel ends the drag. While the bar's own enabled flag is off, touches
 * are swallowed. The inner listener converts progress and tracking changes into stream-tagged
 * actions, adding a hint action for hint streams. Protected actions are posted to the view's
 * queue, and subscriptions end on panel dismissal or detach.
 */
package com.samsung.systemui.volumestar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.ActionFactory;
import com.samsung.systemui.volumestar.hint.HintStreamChecker;
import com.samsung.systemui.volumestar.util.DelayedRunner;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomSeekBar extends SeekBar implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    private VolumeDisposable actionSubscription;
    private Context context;
    /**
     * This is the bar's own enabled flag, read by onTouchEvent; the overridden setEnabled sets it
     * together with the dimming alpha.
     */
    private boolean enabled;
    /**
     * When true, onDraw writes the progress divided by progressUnit near the right edge.
     */
    private boolean hintEnabled;
    private int hintColor;
    /**
     * Set once a drag passes the slop and cleared on up or cancel; it also lets that lift or
     * cancel through while the bar is disabled.
     */
    private boolean tracking;
    private int startProgress;
    private VolumeDisposable stateSubscription;
    private float touchSlop;
    private SeekBar.OnSeekBarChangeListener progressListener;
    private int stream;
    private float downX;
    private ArrayList<VolumeObserver> observers;
    /**
     * Divisor for the hint text; it must not be 0 while the hint is shown, because onDraw divides
     * by it.
     */
    private int progressUnit = 1;
    private DelayedRunner uiHandler;

    @Override // com.samsung.systemui.splugins.volume.VolumeObservable
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber(observers, observer);
    }

    private void notifyObservers(VolumePanelAction action) {
        Iterator<VolumeObserver> it = observers.iterator();
        while (it.hasNext()) {
            it.next().onChanged(action);
        }
    }

    private void seekToOffset(float dX) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // tracking must be set before setProgress, because setProgress reports fromUser as false
        // and onProgressChanged forwards the change only because tracking is already true.
        tracking = true;
        // Despite its name, this is the track width: the view width minus both horizontal
        // paddings.
        int paddingLeft = getWidth() - (getPaddingLeft() + getPaddingRight());
        float max = (float) (getMax() - getMin());
        float f = (float) paddingLeft;
        // Maps the finger offset onto the progress range: width 300, range 0..100, start 20 and dX
        // 60 give round(60/300*100+20) = 40, and values outside the range are clamped by SeekBar.
        setProgress(Math.round(dX / f * max + startProgress));
    }

    public class CustomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Drag-driven changes arrive with fromUser false because seekToOffset calls
            // setProgress directly, so the tracking flag is what lets them through.
            if (tracking || fromUser) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress)
                                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                                .build(),
                        false);

                // Hint streams also get an action carrying the raw progress, before the unit
                // division that onDraw applies.
                if (HintStreamChecker.isHintStream(stream)) {
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                            .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_UPDATE_PROGRESS_HINT)
                                    .putInt(ActionFactory.CustomActionKey.PROGRESS, progress)
                                    .build())
                            .build(), false);
                }
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Stop is posted as protected, while start is delivered synchronously.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), true);
        }
    }

    /**
     * Protected actions are posted to the view's message queue. Others reach observers
     * synchronously.
     */
    @Override // com.samsung.systemui.splugins.volume.VolumeObservable
    public void dispatch(VolumePanelAction args, boolean isProtected) {
        if (isProtected) {
            post(() -> notifyObservers(args));
        } else {
            Iterator<VolumeObserver> it = observers.iterator();
            while (it.hasNext()) {
                it.next().onChanged(args);
            }
        }
    }

    public CustomSeekBar(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        observers = new ArrayList<>();
        enabled = true;
        hintColor = -1;

        ViewConfiguration configuration = ViewConfiguration.get(context2);
        touchSlop = (float) configuration.getScaledTouchSlop();
        context = context2;
        // Zeroing all padding makes the track width in seekToOffset equal to the full view width.
        setPadding(0, 0, 0, 0);
        setOnSeekBarChangeListener(new CustomSeekBarListener());
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        progressListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public void setEnabled(boolean newState) {
        enabled = newState;
        // Changes the local flag and the alpha, so a disabled bar shows at 70% opacity.
        setAlpha(newState ? 1.0f : 0.7f);
    }

    public void setHintEnabled(boolean value) {
        hintEnabled = value;
    }

    public void setProgressUnit(int value){
        progressUnit = value;
    }

    @Override // com.samsung.systemui.splugins.volume.VolumeObserver
    public void onChanged(VolumePanelState event) {
        switch (event.getStateType()) {
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                // Once the panel has finished dismissing, this bar stops exchanging messages with
                // its subscribers; every other state is ignored.
                clearSubscriptions();
                break;
            default:
                break;
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearSubscriptions();
    }

    /**
     * Disposes both subscriptions and nulls them, so a second call from dismissal and then detach
     * does nothing.
     */
    public void clearSubscriptions() {
        VolumeDisposable volumeDisposable = actionSubscription;
        if (volumeDisposable != null) {
            volumeDisposable.dispose();
            actionSubscription = null;
        }
        VolumeDisposable volumeDisposable2 = stateSubscription;
        if (volumeDisposable2 != null) {
            volumeDisposable2.dispose();
            stateSubscription = null;
        }
    }

    @Override // android.widget.SeekBar, android.widget.AbsSeekBar, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // While disabled, touches are consumed with no action, so the parent does not receive them
        // and the thumb stays put. Only the lift or cancel that ends a drag already being tracked
        // still goes through.
        if (!enabled && !(tracking && (action == 1 || action == 3))) {
            return true;
        }

        // 0 is ACTION_DOWN: record the anchor point and progress, start tracking and report the
        // touch down; returning true claims the rest of the gesture.
        if (action == 0) {
            downX = event.getX();
            startProgress = getProgress();
            progressListener.onStartTrackingTouch(this);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .build(),
                    false);
            return true;
        } else if (action == 1 || action == 3) {
            // Reached for 1 (ACTION_UP) or 3 (ACTION_CANCEL); clearing tracking first stops later
            // programmatic progress changes from being forwarded.
            tracking = false;
            progressListener.onStopTrackingTouch(this);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .build(),
                    true);
            return true;
        } else if (action != 2) {
            return super.onTouchEvent(event);
        } else {
            // 2 is ACTION_MOVE. dX is measured from the down point, so the first jump past the
            // slop includes the slop distance: with slop 8 and dX 10, the bar moves by the full 10
            // px.
            float dX = event.getX() - downX;
            if (tracking) {
                seekToOffset(dX);
            } else if (Math.abs(dX) > touchSlop) {
                // Passing the slop reports ACTION_SEEKBAR_START_PROGRESS once per drag, because
                // later moves take the tracking branch.
                seekToOffset(dX);
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_START_PROGRESS)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                        .build(), false);
            }
            return true;
        }
    }

    @Override
    protected synchronized  void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs after the normal bar is drawn on every frame, and the dimensions are read from
        // resources each time.
        Resources res = context.getResources();
        int textVPadding = res.getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_vertical_margin);
        // The text baseline sits the vertical margin below the view's vertical center.
        int textVertical = getHeight() / 2 + textVPadding;
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        int textHPadding = res.getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_margin);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_size));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(hintColor);

        if(hintEnabled) {
            // The centered text is anchored one hint text size in from the right edge.
            int textHorizontal = getWidth() - res.getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_size);
            // Uses integer division: progress 150 with unit 10 draws 15, and 155 also draws 15.
            canvas.drawText(String.valueOf(getProgress() / progressUnit), textHorizontal, textVertical, textPaint);
        }
    }
}

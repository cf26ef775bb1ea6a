/*
 * A horizontal volume slider that handles its own touch stream instead of relying on SeekBar's. A
 * press records the starting x and progress. A move past the system touch slop becomes a relative
 * drag that maps pixels to progress, and a lift or cancel ends it. At each of these points the bar
 * calls the stored change listener's start or stop hook itself and reports a panel action through
 * the shared touch tracker. The enabled flag gates touches without changing the base view's
 * enabled state, and when the hint is on, onDraw paints the current progress divided by the
 * progress unit near the right edge.
 */
package com.samsung.systemui.raltatix.view.subscreen.simple;

import app.volume.handlers.SeekBarListener;
import app.util.StringHelpers;
import views.StoreInteractor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

public class CustomSeekBar extends SeekBar implements VolumeObserver {
    public boolean enabled = true;
    /**
     * Distance in pixels a finger must move from touch-down before a move counts as a drag; read
     * once from the system configuration.
     */
    public final float touchSlop;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Progress at touch-down; dragTo adds the mapped offset to it, so a drag moves the value
     * relative to where it began instead of jumping to the finger position.
     */
    public int startProgress;
    public final StoreInteractor touchTracker;
    /**
     * True from the first accepted drag until lift or cancel; once set, moves skip the slop check,
     * and a disabled bar still lets the ending event through.
     */
    public boolean tracking;
    public float touchDownX;
    public final Context context;
    /**
     * Divisor for the hint text; it must not be zero, since onDraw divides progress by it.
     */
    public int progressUnit = 1;
    public boolean hintEnabled;

    public CustomSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Every panel action this bar reports goes through this tracker, which is unsubscribed on
        // detach or when the panel finishes dismissing.
        this.touchTracker = new StoreInteractor(this, null);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        setPadding(0, 0, 0, 0);
        // Goes through the override below, so the listener is also kept in seekBarListener for
        // onTouchEvent to call directly.
        setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    // Maps the horizontal drag distance onto the progress range, relative to the progress at touch-down.
    public final void dragTo(float deltaX) {
        // Stops parents such as scrolling containers from taking the gesture over once a drag is
        // under way.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        this.tracking = true;
        // Pixels are scaled by the usable track width: with width 400, no padding, range 0 to 1500
        // and start 300, a move of +100 gives 100/400*1500+300 = 675; ProgressBar clamps results
        // that fall outside the range.
        setProgress(Math.round(
                (((deltaX / ((float) (getWidth() - getPaddingLeft() - getPaddingRight())))
                        * ((float) (getMax() - getMin())))
                        + ((float) this.startProgress))));
    }

    @Override
    public final void onChanged(Object obj) {
        VolumePanelState state = (VolumePanelState) obj;
        switch (state.getStateType()) {
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                this.touchTracker.unsubscribe();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.touchTracker.unsubscribe();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits a dimension below the vertical centre; x is inset from the right edge
        // by the text size dimension, and centred alignment centres the text on that x.
        int height = (getHeight() / 2)
                + context.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_vertical_margin);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        context.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_margin);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(
                context.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_size));
        textPaint.setFakeBoldText(true);
        // -1 as an ARGB int is opaque white.
        textPaint.setColor(-1);
        if (hintEnabled) {
            canvas.drawText(String.valueOf(getProgress() / progressUnit),
                    getWidth() - context.getResources().getDimensionPixelSize(
                            R.dimen.custom_seekbar_hint_text_size),
                    height, textPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // A disabled bar swallows every touch, so SeekBar's own handling never runs; only the lift
        // or cancel that ends a drag already being tracked still goes through.
        if (!enabled && !(this.tracking && (action == 1 || action == 3))) {
            return true;
        }
        StoreInteractor storeInteractor = this.touchTracker;
        // Action 0 is ACTION_DOWN; it is consumed without calling SeekBar, so the thumb does not
        // jump to the touch point and progress only changes on later moves.
        if (action == 0) {
            this.touchDownX = motionEvent.getX();
            this.startProgress = getProgress();
            this.seekBarListener.onStartTrackingTouch(this);
            VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                    VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN);
            VolumePanelAction.IntegerStateKey streamKey = VolumePanelAction.IntegerStateKey.STREAM;
            StringHelpers.setIntegerStateAndReport(builder, streamKey, 0, storeInteractor, false);
            return true;
        }
        // Actions 1 and 3 (up and cancel) fall through to the shared ending below, 2 (move) is
        // handled here, and every other action goes to SeekBar.
        if (action != 1) {
            if (action != 2) {
                if (action != 3) {
                    return super.onTouchEvent(motionEvent);
                }
            } else {
                float x = motionEvent.getX() - this.touchDownX;
                if (this.tracking) {
                    dragTo(x);
                    return true;
                }
                // The first move beyond the slop starts tracking through dragTo and reports that
                // progress began; smaller moves are consumed with no effect, so a light tap leaves
                // the value unchanged.
                if (Math.abs(x) > this.touchSlop) {
                    dragTo(x);
                    VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                            VolumePanelAction.ActionType.ACTION_SEEKBAR_START_PROGRESS);
                    VolumePanelAction.IntegerStateKey streamKey = VolumePanelAction.IntegerStateKey.STREAM;
                    StringHelpers.setIntegerStateAndReport(builder, streamKey, 0, storeInteractor,
                            false);
                    return true;
                }
                return true;
            }
        }
        // Up and cancel both end tracking, call the listener's stop hook and report touch-up; this
        // is the only report sent with the final argument true.
        this.tracking = false;
        this.seekBarListener.onStopTrackingTouch(this);
        VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP);
        VolumePanelAction.IntegerStateKey streamKey = VolumePanelAction.IntegerStateKey.STREAM;
        StringHelpers.setIntegerStateAndReport(builder, streamKey, 0, storeInteractor, true);
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only the local flag and alpha change; the base view's enabled state is left as it was,
        // so onTouchEvent does the gating.
        setAlpha(enabled ? 1.0f : 0.7f);
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    @Override
    public void setOnSeekBarChangeListener(
            SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // onTouchEvent calls this listener's start and stop hooks without a null check because it
        // bypasses SeekBar's handling of down, move and up, so a listener must be set before
        // touches arrive.
        this.seekBarListener = onSeekBarChangeListener;
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    public void setProgressUnit(int progressUnit) {
        this.progressUnit = progressUnit;
    }
}

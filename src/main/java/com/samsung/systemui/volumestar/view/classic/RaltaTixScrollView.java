/*
 * Scroll container for the volume panel that follows the panel's expanded flag from RowModel
 * states. While the panel is collapsed, only mostly vertical drags start a scroll, so horizontal
 * drags stay with its children. The subscription made by bindSource is disposed on panel dismissal
 * or on detach.
 */
package com.samsung.systemui.volumestar.view.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.volumestar.v.RowModel;

public class RaltaTixScrollView extends ScrollView implements VolumeObserver<VolumePanelState> {

    private float downX;
    private float downY;
    private boolean expanded;
    /**
     * Field initializers run after the ScrollView constructor, so getContext is already available
     * here; the value is the scaled touch slop in pixels.
     */
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private VolumeDisposable subscription;

    /**
     * The field is nulled after disposal, so dismissal followed by detach disposes only once.
     */
    public void releaseSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void bindSource(RowModel source) {
        subscription = source.subscribe(this);
    }

    @Override
    public void onChanged(VolumePanelState data) {
        switch (data.getStateType()) {
            case STATE_EXPAND_STATE_CHANGED -> {
                expanded = data.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
            }
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED -> {
                releaseSubscription();
            }
            default -> {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseSubscription();
        super.onDetachedFromWindow();
    }

    public RaltaTixScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x;
        float y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                downX = ev.getX();
                downY = ev.getY();
            }
            // Example with a slop of 24 px while collapsed: dx 5 and dy 30 give a distance of
            // about 30.4, and the drag is taken because 30 > 5; dx 30 and dy 5 is declined and
            // goes to the child. When expanded or within the slop, ScrollView decides.
            case MotionEvent.ACTION_MOVE -> {
                x = Math.abs(downX - ev.getX());
                y = Math.abs(downY - ev.getY());
                // While collapsed, a drag past the slop is intercepted only if mostly vertical
                if (Math.hypot(x, y) > touchSlop && !expanded) {
                    return y > x;
                }
            }
            default -> {
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * A per-app volume slider that handles the whole touch gesture itself rather than leaving it to
 * SeekBar. On press it records the start x and progress, calls the change listener's
 * start-tracking hook, and dispatches a touch-down action carrying the app uid. The first move
 * past the system touch slop turns the gesture into a drag and dispatches one tracking action;
 * from then on, progress follows the finger. Release or cancel ends the drag, calls stop-tracking
 * and dispatches a touch-up action. The dispatcher subscription is dropped when the panel finishes
 * dismissing or when the view detaches.
 */
package com.samsung.systemui.raltatix.view.expand.appvolume;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import app.appvolume.AppVolumeSeekBarListener;
import collections.Maps;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeFlag;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeSettingsStore;

import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.HashMap;

import views.StoreInteractor;

public class AppVolumeSeekBar extends SeekBar implements VolumeObserver {
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public boolean dragging;
    public float touchStartX;
    public final float touchSlop;
    public final StoreInteractor panelActions = new StoreInteractor(this, null);
    public int startProgress;
    /**
     * Stays -1 until assigned; every action dispatched from onTouchEvent puts this value under the
     * UID key.
     */
    public int uid = -1;

    /**
     * Maps the finger offset onto the progress range, measured from the progress saved at
     * touch-down. For example, width 300, zero side padding, min 0, max 100, start 40 and dx 60
     * give norm 0.2, then 0.2 × 100 + 40 = 60. Disallowing parent interception stops a scrolling
     * parent from taking over the gesture mid-drag.
     */
    public final void updateProgressFromDrag(float dx) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragging = true;
        float norm = dx / (float) ((getWidth() - getPaddingLeft()) - getPaddingRight());
        setProgress(Math.round((norm * (float) (getMax() - getMin())) + ((float) this.startProgress)));
    }

    @Override
    public final void onChanged(Object stateObj) {
        VolumePanelState state = (VolumePanelState) stateObj;
        switch (state.getStateType()) {
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                panelActions.unsubscribe();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        panelActions.unsubscribe();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        StoreInteractor actions = panelActions;
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    float dx = ev.getX() - touchStartX;
                    // Once dragging, each move only updates progress; no further actions are
                    // dispatched until release.
                    if (dragging) {
                        updateProgressFromDrag(dx);
                        return true;
                    }
                    // The first move beyond the slop starts the drag, and this branch runs once
                    // per gesture because updateProgressFromDrag sets dragging. Smaller moves are
                    // consumed without changing progress, so a tap does not move the slider.
                    if (Math.abs(dx) > touchSlop) {
                        updateProgressFromDrag(dx);
                        VolumePanelAction.Builder actionBuilder =
                                new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
                        VolumeAction volumeAction =
                                VolumeAction.ACTION_SET_APP_SLIDER_TRACKING;
                        VolumeSettingsStore storeData = new VolumeSettingsStore();
                        storeData.intValues = new HashMap<>();
                        storeData.booleanValues = new HashMap<>();
                        storeData.stringValues = Maps.newMap();
                        new HashMap<>();
                        storeData.action = volumeAction;
                        storeData.intValues.put(VolumeKey.UID, uid);
                        storeData.booleanValues.put(VolumeFlag.APP_VOLUME_TRACKING, Boolean.TRUE);
                        VolumePanelAction panelAction = actionBuilder.setCustomAction(storeData).build();
                        actions.dispatch(panelAction, false);
                    }
                    return true;
                }
                if (action != 3) {
                    return super.onTouchEvent(ev);
                }
            }
            // Up and cancel share this path. Clearing dragging makes the next gesture cross the
            // slop again before progress moves.
            dragging = false;
            this.seekBarListener.onStopTrackingTouch(this);
            VolumePanelAction.Builder actionBuilder =
                    new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
            VolumeAction volumeAction =
                    VolumeAction.ACTION_APP_SLIDER_TOUCH_UP;
            VolumeSettingsStore storeData = new VolumeSettingsStore();
            storeData.intValues = new HashMap<>();
            storeData.booleanValues = new HashMap<>();
            storeData.stringValues = Maps.newMap();
            new HashMap<>();
            storeData.action = volumeAction;
            storeData.intValues.put(VolumeKey.UID, uid);
            VolumePanelAction panelAction = actionBuilder.setCustomAction(storeData).build();
            actions.dispatch(panelAction, true);
            return true;
        } else {
            // These two values are the fixed reference point that updateProgressFromDrag measures
            // every later move against.
            touchStartX = ev.getX();
            startProgress = getProgress();
            this.seekBarListener.onStartTrackingTouch(this);
            VolumePanelAction.Builder actionBuilder =
                    new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
            VolumeAction volumeAction =
                    VolumeAction.ACTION_APP_SLIDER_TOUCH_DOWN;
            VolumeSettingsStore storeData = new VolumeSettingsStore();
            storeData.intValues = new HashMap<>();
            storeData.booleanValues = new HashMap<>();
            storeData.stringValues = Maps.newMap();
            new HashMap<>();
            storeData.action = volumeAction;
            storeData.intValues.put(VolumeKey.UID, uid);
            VolumePanelAction panelAction = actionBuilder.setCustomAction(storeData).build();
            actions.dispatch(panelAction, false);
            return true;
        }
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Keeps its own reference because onTouchEvent calls the start and stop tracking hooks
        // directly instead of going through SeekBar's touch code.
        seekBarListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    public AppVolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnSeekBarChangeListener(new AppVolumeSeekBarListener(this));
        // Side padding is forced to zero so that the full view width is the track width used in
        // the drag math.
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }
}

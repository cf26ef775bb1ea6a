/*
 * Implements a horizontal slider for one app's volume, keyed by uid, that handles its own drag
 * gestures and reports them to subscribed observers as custom VolumePanelAction messages. bind
 * stores the runner, model and uid, subscribes this bar to the model's state updates and
 * subscribes the model to this bar's actions. Both subscriptions are disposed when the panel
 * finishes dismissing or the view is detached. In onTouchEvent, a down records the anchor, moves
 * past the touch slop set progress proportionally through seekToOffset, and up or cancel ends the
 * drag. The inner listener turns progress and tracking changes into actions, and dispatch delivers
 * them either at once or through the runner.
 */
package com.samsung.systemui.volumestar.widget;

import android.content.Context;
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
import com.samsung.systemui.volumestar.model.VolumeStateSource;
import com.samsung.systemui.volumestar.util.DelayedRunner;

import java.util.ArrayList;
import java.util.Iterator;

public class AppVolumeSeekBar extends SeekBar implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    private final Context context;
    private VolumeDisposable actionSubscription;
    /**
     * Every action this bar dispatches goes to each entry here; subscribe appends, so an observer
     * subscribed twice is notified twice.
     */
    private ArrayList<VolumeObserver> observers;
    /**
     * onTouchEvent calls this listener directly for start and stop tracking; the
     * setOnSeekBarChangeListener override keeps it in step with the one SeekBar notifies.
     */
    private SeekBar.OnSeekBarChangeListener progressListener;
    private VolumeStateSource model;
    private DelayedRunner uiHandler;
    private int uid;
    private float touchSlop;
    /**
     * Set once a drag passes the touch slop and cleared on up or cancel; while it is set,
     * programmatic progress changes are still forwarded as if from the user.
     */
    private boolean tracking;
    private float downX;
    private int startProgress;
    private VolumeDisposable stateSubscription;

    @Override // com.samsung.systemui.splugins.volume.VolumeObservable
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber(observers, observer);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        progressListener = l;
        super.setOnSeekBarChangeListener(l);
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
        // 60 give round(60/300*100+20) = 40, while dX -90 gives -10, which SeekBar clamps to the
        // minimum.
        setProgress(Math.round(dX / f * max + startProgress));
    }

    public class AppSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Drag-driven changes arrive with fromUser false because seekToOffset calls
            // setProgress directly, so the tracking flag is what lets them through.
            if (tracking || fromUser) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_UPDATE_APP_PROGRESS_BAR)
                                .putInt(ActionFactory.CustomActionKey.UID, uid)
                                .putInt(ActionFactory.CustomActionKey.PROGRESS, progress)
                                .build())
                        .build(), false);
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SET_APP_SLIDER_TRACKING)
                            .putBoolean(ActionFactory.CustomBooleanKey.APP_VOLUME_TRACKING, true)
                            .putInt(ActionFactory.CustomActionKey.UID, uid)
                            .build())
                    .build(), false);
            if (seekBar.isPressed()) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SEEKBAR_HAPTIC_FEEDBACK)
                                .build())
                        .build(), false);
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sent as protected, so observers get it through the runner's post rather than during
            // this call.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SET_APP_SLIDER_TRACKING)
                            .putBoolean(ActionFactory.CustomBooleanKey.APP_VOLUME_TRACKING, false)
                            .build())
                    .build(), true);
        }
    }

    @Override // com.samsung.systemui.splugins.volume.VolumeObservable
    public void dispatch(VolumePanelAction args, boolean isProtected) {
        // Protected actions need the runner that bind supplies; other actions reach every current
        // observer before dispatch returns.
        if (isProtected) {
            uiHandler.post(() -> notifyObservers(args));
        } else {
            Iterator<VolumeObserver> it = observers.iterator();
            while (it.hasNext()) {
                it.next().onChanged(args);
            }
        }
    }

    public AppVolumeSeekBar(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        observers = new ArrayList<>();
        uid = -1;
        context = context2;
        ViewConfiguration configuration = ViewConfiguration.get(context2);
        touchSlop = (float) configuration.getScaledTouchSlop();
        // Installed through the override so progressListener is non-null before any touch arrives,
        // since onTouchEvent calls it without a null check.
        setOnSeekBarChangeListener(new AppSeekBarListener());
        // Horizontal padding is zeroed so the track width used in seekToOffset is the full view
        // width; vertical padding is kept.
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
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

    /**
     * Resets tracking for the newly bound uid, then wires both directions: this bar observes the
     * model's states and the model observes this bar's actions.
     */
    public void bind(DelayedRunner runner, VolumeStateSource volumePanelModel, int uid2) {
        uiHandler = runner;
        model = volumePanelModel;
        uid = uid2;
        tracking = false;
        stateSubscription = volumePanelModel.subscribe(this);
        actionSubscription = subscribe(model);
    }

    @Override // com.samsung.systemui.splugins.volume.VolumeObserver
    public void onChanged(VolumePanelState event) {
        switch (event.getStateType()) {
            // Once the panel has finished dismissing, this bar stops exchanging messages with the
            // model; every other state is ignored.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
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

    @Override // android.widget.SeekBar, android.widget.AbsSeekBar, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 0 is ACTION_DOWN: record the anchor point and progress, start tracking and report the
        // touch down; returning true claims the rest of the gesture.
        if (action == 0) {
            downX = event.getX();
            startProgress = getProgress();
            progressListener.onStartTrackingTouch(this);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_APP_SLIDER_TOUCH_DOWN)
                            .putInt(ActionFactory.CustomActionKey.UID, uid)
                            .build())
                    .build(), false);
            return true;
        } else if (action == 1 || action == 3) {
            // Reached for 1 (ACTION_UP) or 3 (ACTION_CANCEL); clearing tracking first stops later
            // programmatic progress changes from being forwarded.
            tracking = false;
            progressListener.onStopTrackingTouch(this);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_APP_SLIDER_TOUCH_UP)
                            .putInt(ActionFactory.CustomActionKey.UID, uid)
                            .build())
                    .build(), true);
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
                seekToOffset(dX);
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SET_APP_SLIDER_TRACKING)
                                .putInt(ActionFactory.CustomActionKey.UID, uid)
                                .putBoolean(ActionFactory.CustomBooleanKey.APP_VOLUME_TRACKING, true)
                                .build())
                        .build(), false);
            }
            return true;
        }
    }
}

/*
 * Holds AV sync rows in a volume panel section and shows or hides itself according to panel state.
 * bind stores the action source, audio settings and stream levels, sets the first visibility and
 * then subscribes both ways: the view observes panel state from the source, and the source
 * observes the actions this view dispatches. addAvSyncRow hands those stored objects to each new
 * row, so bind must run before rows are added. Both subscriptions are disposed when the view
 * leaves the window.
 */
package com.samsung.systemui.volumestar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumePanelState.BooleanStateKey;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.RaltaTixCustomState;
import com.samsung.systemui.volumestar.RaltaTixCustomState.BoolKey;
import com.samsung.systemui.volumestar.RaltaTixCustomState.IntKey;
import com.samsung.systemui.volumestar.RaltaTixCustomState.StringKey;
import com.samsung.systemui.volumestar.w.PanelActionSource;
import com.samsung.systemui.volumestar.x.AudioSettings;
import com.samsung.systemui.volumestar.x.VolumeStreams.StreamKey;
import com.sec.android.soundassistant.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AvSyncContainerView extends LinearLayout implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    private Context context;
    private VolumeDisposable stateSubscription;
    /**
     * Receivers of dispatch, filled only through subscribe, which subscribeAll uses to register
     * panelSource.
     */
    private ArrayList<VolumeObserver<VolumePanelAction>> observers = new ArrayList<>();
    private VolumeDisposable actionSubscription;
    /**
     * One of the three conditions in updateVisibility; set by bind and refreshed on every
     * expand-state change.
     */
    private boolean showAvSync = true;
    private AudioSettings settings;
    private PanelActionSource panelSource;
    private HashMap<StreamKey, Integer> streamLevels;

    public AvSyncContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Reads the level and address from the custom state, inflates a row and binds it with the
     * objects stored by bind; index 0 in addView puts the newest row above any existing ones.
     */
    public void addAvSyncRow(VolumePanelState state) {
        AvSyncRowView avSyncRowView;
        RaltaTixCustomState customState = (RaltaTixCustomState) state.getCustomState();
        int level = customState.getInt(IntKey.AV_SYNC_LEVEL);
        String address = customState.getString(StringKey.AV_SYNC_ADDRESS);
        avSyncRowView = (AvSyncRowView) LayoutInflater.from(this.getContext()).inflate(R.layout.vs_av_sync_row_view, null);
        avSyncRowView.bind(address, level, this.panelSource, this.settings, this.streamLevels);
        this.addView(avSyncRowView, 0);
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean isBackground) {
        // Notify observers either directly or through the settings' posting method
        if (isBackground) {
            final VolumePanelAction finalAction = action;

            // The loop runs later inside the posted task, so it sees the observer list as it is
            // then, not at dispatch time; settings is assigned only in bind.
            this.settings.post(() -> {
                for (VolumeObserver<VolumePanelAction> observer : observers) {
                    observer.onChanged(finalAction);
                }
            });
        } else {
            for (VolumeObserver<VolumePanelAction> observer : observers) {
                observer.onChanged(action);
            }
        }
    }

    /**
     * Nulling the field after dispose makes a second call a no-op.
     */
    public void disposeActionSubscription(){
        if(this.actionSubscription != null) {
            this.actionSubscription.dispose();
            this.actionSubscription = null;
        }
    }

    /**
     * Same pattern as the action handle, so onDetachedFromWindow can call both safely even if bind
     * never ran.
     */
    public void disposeStateSubscription(){
        if(this.stateSubscription != null) {
            this.stateSubscription.dispose();
            this.stateSubscription = null;
        }
    }

    public void bind(PanelActionSource panelSource, AudioSettings settings, HashMap<StreamKey, Integer> streamLevels, boolean isExpandedState, boolean showAvSyncSeekBar, boolean isNotInCallAndNotVibrate) {
        this.panelSource = panelSource;
        this.settings = settings;
        this.streamLevels = streamLevels;
        // Must be assigned before updateVisibility, which reads this field.
        this.showAvSync = showAvSyncSeekBar;
        this.updateVisibility(isExpandedState, isNotInCallAndNotVibrate);
        this.subscribeAll();
    }

    @Override
    public void onChanged(VolumePanelState state) {
        // Expanding applies at once (EXPANDED true goes to applyExpandedState(true)), while
        // collapsing returns here and is applied only when STATE_BACKGROUND_ANIMATION_FINISHED
        // arrives with EXPANDED false, so hiding waits for the animation.
        switch (state.getStateType()) {
            case STATE_EXPAND_STATE_CHANGED:
                boolean isExpandedState = state.isEnabled(BooleanStateKey.EXPANDED);
                this.showAvSync = ((RaltaTixCustomState) state.getCustomState()).getBoolean(BoolKey.SHOW_AV_SYNC);
                if (isExpandedState) {
                    break;
                }
                return;
            case STATE_BACKGROUND_ANIMATION_FINISHED:
                if (state.isEnabled(BooleanStateKey.EXPANDED)) {
                    return;
                }
                break;
            default:
                return;
        }
        this.applyExpandedState(state.isEnabled(BooleanStateKey.EXPANDED));
    }

    public void updatePadding(){
        // Bottom padding is added only when at least one row exists, so an empty container takes
        // no extra space.
        if (this.getChildCount() > 0) {
            this.setPadding(0, 0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.volume_row_divider_padding));
        } else {
            this.setPadding(0, 0, 0, 0);
        }
    }

    public void subscribeAll(){
        // Keeps both handles so they can be disposed on detach.
        this.stateSubscription = this.panelSource.subscribe(this);
        this.actionSubscription = this.subscribe(this.panelSource);
    }

    public void applyExpandedState(boolean isExpandedState) {
        // The third condition is true only when the AV sync mode equals 8.
        this.updateVisibility(isExpandedState, 8 == Utils.getAvSyncMode(this.context));
    }

    public void updateVisibility(boolean isExpandedState, boolean isNotInCallAndNotVibrate) {
        int visibility;
        // All three must hold to show; for example, expanded with showAvSync true but the third
        // flag false gives 8, that is View.GONE, while 0 is View.VISIBLE.
        if (isExpandedState && this.showAvSync && isNotInCallAndNotVibrate) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        this.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both subscriptions so the source stops calling this view after detach.
        this.disposeStateSubscription();
        this.disposeActionSubscription();
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        // ArrayList accepts duplicates, so an observer subscribed twice is notified twice per
        // dispatch.
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }
}

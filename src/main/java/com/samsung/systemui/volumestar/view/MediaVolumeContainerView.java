/*
 * Holds one AppVolumeRowView per app volume entry and shows or hides itself with the panel's
 * expand state. bind stores the shared source, animator, animation helper and colors, sets the
 * first visibility and subscribes in both directions, like each row does. Custom states rebuild
 * the rows: an active stream change clears them and re-adds them only when apps are showing, and a
 * request to show the app volume area adds them. Each row subscribes to the same source on its
 * own, so the container passes its dependencies straight through.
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
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.AppVolumeInfo;
import com.samsung.systemui.volumestar.VolumeAnimationHelper;
import com.samsung.systemui.volumestar.VolumeCustomState;
import com.samsung.systemui.volumestar.VolumeCustomState.CustomVolumeBooleanKey;
import com.samsung.systemui.volumestar.VolumeCustomState.CustomVolumeIntKey;
import com.samsung.systemui.volumestar.store.VolumeStateSource;
import com.samsung.systemui.volumestar.util.ColorProvider;
import com.samsung.systemui.volumestar.util.DelayedRunner;

import java.util.ArrayList;
import java.util.List;

public class MediaVolumeContainerView extends LinearLayout
        implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    private DelayedRunner animator;
    private ArrayList<VolumeObserver> observers = new ArrayList<>();
    private VolumeStateSource stateSource;
    private VolumeDisposable stateSubscription;
    private VolumeDisposable rowSubscription;
    private final Context context;
    /**
     * The context passed to bind; inflation and dimension lookups use the view's own context
     * instead.
     */
    private Context context2;
    private ColorProvider colors;
    private VolumeAnimationHelper rowContext;
    private int unused;

    public MediaVolumeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void notifyObservers(VolumePanelAction event) {
        for (VolumeObserver<VolumePanelAction> observer : observers) {
            observer.onChanged(event);
        }
    }

    private void setContainerVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void addAppVolumeRows( VolumePanelState stateWrapper) {
            final VolumeCustomState wrapper = (VolumeCustomState) stateWrapper.getCustomState();
            final List<AppVolumeInfo> appVolumes = wrapper.getAppVolumes();

            // A null list adds no rows, and an empty list adds none either.
            if (wrapper.getAppVolumes() == null) return;

            wrapper.getInt(CustomVolumeIntKey.VOLUME_ALIGNED);
            // One flag disables every row in the batch.
            boolean disabled = wrapper.getBoolean(CustomVolumeBooleanKey.DISABLED);
            final int count = appVolumes.size();
            for (int i = 0; i < count; i++) {
                // Inflated without a parent, so the root's layout params from the XML are not
                // applied and addView gives the row this LinearLayout's default params.
                final AppVolumeRowView appVolumeRow = (AppVolumeRowView) LayoutInflater.from(getContext()).
                        inflate(R.layout.app_volume_row_view, null);
                appVolumeRow.bind(appVolumes.get(i).uid, appVolumes.get(i).icon,
                        appVolumes.get(i).progress, appVolumes.get(i).outputDevice,
                        appVolumes.get(i).audibleLevel, disabled, stateSource,
                        animator, rowContext, stateWrapper, colors);
                // This path does not remove existing rows; a fresh list needs the container
                // cleared first, as STATE_ACTIVE_STREAM_CHANGED does.
                this.addView(appVolumeRow);
                // Both sides get the icon padding dimension as horizontal padding; vertical
                // padding is zero.
                appVolumeRow.setPadding(context.getResources().getDimensionPixelSize(R.dimen.app_volume_star_app_volume_icon_padding), 0,
                       context.getResources().getDimensionPixelSize(R.dimen.app_volume_star_app_volume_icon_padding),0);
            }
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean isNewAnimatable) {
        if (isNewAnimatable) {
            animator.post(() -> {
                notifyObservers(action);
            });
        } else {
            for (VolumeObserver obs : observers) obs.onChanged(action);
        }
    }

    public void disposeRowSubscription() {
        if (rowSubscription != null) {
            rowSubscription.dispose();
            rowSubscription = null;
        }
    }

    public void disposeStateSubscription() {
        if (stateSubscription != null) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    /**
     * Visibility is set before subscribing, so the container starts shown or hidden as the caller
     * asks.
     */
    public void bind(Context context, VolumeStateSource state, DelayedRunner animator,
                     VolumeAnimationHelper rowContext,boolean visible,
                     ColorProvider colors, int unused) {
        this.context2 = context;
        this.stateSource = state;
        this.animator = animator;
        this.colors = colors;
        this.rowContext = rowContext;
        this.unused = unused;

        setContainerVisible(visible);
        subscribeToState();
    }

    @Override
    public void onChanged(VolumePanelState state) {
        // The expand and background cases fall through to the visibility update; the custom cases
        // add rows and return without changing visibility.
        switch (state.getStateType()) {
            case STATE_EXPAND_STATE_CHANGED:
                // Shows the container as soon as the panel expands; a collapse report is ignored
                // here.
                if (!state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
                    return;
                }
                break;
            case STATE_BACKGROUND_ANIMATION_FINISHED:
                // Hides only when the background animation ends in the collapsed state, so the
                // rows stay visible while the panel collapses.
                if (state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
                    return;
                }
                break;
            case STATE_CUSTOM:
                final VolumeCustomState wrapper = (VolumeCustomState) state.getCustomState();
                switch (wrapper.getActionType()) {
                    case STATE_ACTIVE_STREAM_CHANGED:
                        // Removing attached rows detaches them, and each row's
                        // onDetachedFromWindow then disposes its own subscriptions.
                        this.removeAllViews();
                        if (wrapper.getBoolean(CustomVolumeBooleanKey.APP_SHOWING)) {
                            break;
                        }
                        return;
                    case STATE_SHOW_APP_VOLUME_AREA:
                        break;
                    default:
                        return;
                }
                addAppVolumeRows(state);
                return;
            default:
                return;
        }
        setContainerVisible(state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED));
    }

    /**
     * stateSource must already be set, which bind does first.
     */
    public void subscribeToState() {
        stateSubscription = stateSource.subscribe(this);
        rowSubscription = subscribe(stateSource);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeStateSubscription();
        disposeRowSubscription();
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<VolumePanelAction>(observers, observer);
    }
}

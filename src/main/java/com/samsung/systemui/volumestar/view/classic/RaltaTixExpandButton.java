/*
 * Shows the classic panel's expand/collapse button and links it both ways with a RowModel: bind
 * subscribes this view to the model's panel states and the model to this view's actions. A click
 * dispatches an expand-button action to the observers; when the model answers with an expand-state
 * change, this view hands it to the RowAnimator to animate and switches its accessibility label to
 * match. Both subscriptions are released when the panel reports dismissal completed or the view
 * detaches, whichever comes first. bind must run before clicks or state changes, since handler and
 * panelController are only set there.
 */
package com.samsung.systemui.volumestar.view.classic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.RowAnimator;
import com.samsung.systemui.volumestar.statusbar.RaltaTixStatusButton;
import com.samsung.systemui.volumestar.model.RowModel;
import com.samsung.systemui.volumestar.util.BackgroundRunner;

import java.util.ArrayList;

public class RaltaTixExpandButton extends RaltaTixStatusButton implements View.OnClickListener,
        VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {

    private final Context context;
    private RowModel volumeModel;
    private RowAnimator panelController;
    private BackgroundRunner handler;
    private VolumeDisposable modelSubscription;
    private VolumeDisposable controllerSubscription;
    /**
     * Observers of this view's actions; subscribe appends to this list and passes the same list to
     * the returned VolumeUnsubscriber.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList<>();

    public RaltaTixExpandButton(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    private ColorStateList createTintList(int color) {
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }

    /**
     * Each handle is nulled after dispose, so dismissal followed by detach disposes only once.
     */
    private void disposeSubscriptions() {
        VolumeDisposable controllerDisposable = this.controllerSubscription;
        if (controllerDisposable != null) {
            controllerDisposable.dispose();
            this.controllerSubscription = null;
        }
        VolumeDisposable modelDisposable = this.modelSubscription;
        if (modelDisposable != null) {
            modelDisposable.dispose();
            this.modelSubscription = null;
        }
    }

    private void updateContentDescription(boolean isExpanded) {
        setContentDescription(isExpanded ? this.context.getResources().getString(R.string.accessibility_volume_collapse) : this.context.getResources().getString(R.string.accessibility_volume_expand));
    }

    @Override
    public void dispatch(final VolumePanelAction volumePanelAction, boolean onWorkerThread) {
        // True hands the observer loop to the BackgroundRunner and returns at once; false notifies
        // each observer on the calling thread.
        if (onWorkerThread) {
            this.handler.runInBackground(() -> {
                for (VolumeObserver onChanged : RaltaTixExpandButton.this.observers) {
                    onChanged.onChanged(volumePanelAction);
                }
            });
            return;
        }
        for (VolumeObserver onChanged : this.observers) {
            onChanged.onChanged(volumePanelAction);
        }
    }

    public void bind(RowModel volumeModel, RowAnimator panelController, BackgroundRunner handler, int tintColor, boolean isPreview) {
        this.volumeModel = volumeModel;
        this.panelController = panelController;
        this.handler = handler;
        // The model observes this view's states, and the model is added to this view's observers
        // so clicks reach it.
        this.modelSubscription = this.volumeModel.subscribe(this);
        this.controllerSubscription = subscribe(this.volumeModel);
        setOnClickListener(this);
        setBackground(this.context.getResources().getDrawable(R.drawable.ic_volume_popup_expand, null));
        // Starts unrotated and labelled as expandable, matching a collapsed panel.
        setRotation(0.0f);
        updateContentDescription(false);
        setBackgroundTintList(createTintList(tintColor));
        // 8 is View.GONE and 0 is View.VISIBLE, so the button is hidden in previews.
        setVisibility(isPreview ? 8 : 0);
    }

    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            case STATE_EXPAND_STATE_CHANGED:
                boolean expanded = state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
                // Animation and label both follow the expanded flag carried by the state.
                this.panelController.animateExpand(this, expanded);
                updateContentDescription(expanded);
                return;
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                disposeSubscriptions();
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // Sent synchronously with FROM_OUTSIDE set; the button itself changes only when the
        // model's expand-state reply arrives in onChanged.
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_EXPAND_BUTTON_CLICKED).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeSubscriptions();
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        this.observers.add(observer);
        return new VolumeUnsubscriber<>(this.observers, observer);
    }
}

/*
 * Shows a live caption row in the classic volume panel: a switch, title and description whose taps
 * all send the same caption-changed action, colored from a supplied color map. bind links it to a
 * RowModel in both directions, and panel states then drive it: an expand change shows or hides the
 * row, a finished background animation makes it opaque, a caption change sets the switch, and
 * dismissal releases both subscriptions. It starts gone after bind and is made visible only by an
 * expanded state, so bind must run before any state arrives.
 */
package com.samsung.systemui.volumestar.view.classic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.model.RowModel;
import com.samsung.systemui.volumestar.util.BackgroundRunner;
import com.samsung.systemui.volumestar.util.ColorMapProvider.ColorKey;
import com.samsung.systemui.volumestar.widget.CustomSwitch;

import java.util.ArrayList;
import java.util.HashMap;

public class RaltaTixLiveCaptionView extends LinearLayout implements
        VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {

    private final Context context;
    private RowModel volumeModel;
    /**
     * Used only by dispatch when notifications are deferred.
     */
    private BackgroundRunner panelController;
    private VolumeDisposable modelSubscription;
    private VolumeDisposable controllerSubscription;
    private ArrayList<VolumeObserver> observers = new ArrayList<>();

    private CustomSwitch captionSwitch;
    private HashMap<ColorKey, Integer> colorMap;
    private TextView titleView;
    private TextView descriptionView;

    /**
     * One listener shared by switch, title and description: a tap on any of them gives haptic
     * feedback and dispatches a synchronous caption-changed action.
     */
    private OnClickListener clickListener = view -> {
        view.performHapticFeedback(HapticFeedbackConstants.semGetVibrationIndex(27));
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CAPTION_CHANGED).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
    };

    public RaltaTixLiveCaptionView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    private ColorStateList createTintList(int color) {
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }

    private void setContentVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dispatch(final VolumePanelAction action, boolean deferred) {
        // Deferred runs the observer loop on the BackgroundRunner; otherwise observers are called
        // in order on the current thread.
        if (deferred) {
            this.panelController.runInBackground(() -> {
                for (VolumeObserver onChanged : RaltaTixLiveCaptionView.this.observers) {
                    onChanged.onChanged(action);
                }
            });
            return;
        }
        for (VolumeObserver onChanged : this.observers) {
            onChanged.onChanged(action);
        }
    }

    /**
     * Each handle is nulled after dispose, so repeated calls from onChanged, detach or the owner
     * dispose only once.
     */
    public void disposeSubscriptions() {
        VolumeDisposable modelDisposable = this.modelSubscription;
        if (modelDisposable != null) {
            modelDisposable.dispose();
            this.modelSubscription = null;
        }
        VolumeDisposable controllerDisposable = this.controllerSubscription;
        if (controllerDisposable != null) {
            controllerDisposable.dispose();
            this.controllerSubscription = null;
        }
    }

    public void bind(RowModel volumeModel, BackgroundRunner panelController, boolean enabled, HashMap<ColorKey, Integer> colorMap) {
        this.volumeModel = volumeModel;
        this.panelController = panelController;
        this.colorMap = colorMap;
        // This view observes the model's states and the model observes this view's actions.
        this.modelSubscription = this.volumeModel.subscribe(this);
        this.controllerSubscription = subscribe(this.volumeModel);

        this.captionSwitch = findViewById(R.id.vs_classic_live_caption_switch);
        this.captionSwitch.setOnClickListener(this.clickListener);
        this.captionSwitch.setChecked(enabled);
        this.captionSwitch.setColor(colorMap);

        this.titleView = findViewById(R.id.vs_classic_live_caption_title);
        this.titleView.setOnClickListener(this.clickListener);

        // Falls back to a second color resource when the first is missing; either value is
        // replaced below by the map's text color.
        int titleColor;
        try {
            titleColor = this.context.getResources().getColor(R.color.tw_volume_title_color_light, null);
        } catch (Resources.NotFoundException e) {
            titleColor = this.context.getResources().getColor(R.color.volume_star_stream_title_color, null);
        }
        this.titleView.setTextColor(titleColor);

        this.descriptionView = findViewById(R.id.vs_classic_live_caption_description);
        this.descriptionView.setOnClickListener(this.clickListener);

        // Unboxing throws if the map has no TEXT_COLOR entry; the one color tints the title, the
        // description and the divider.
        int textColor = this.colorMap.get(ColorKey.TEXT_COLOR);
        this.titleView.setTextColor(textColor);
        this.descriptionView.setTextColor(textColor);
        findViewById(R.id.volume_star_divider).setBackgroundTintList(createTintList(textColor));

        // Stays gone until an expanded state arrives in onChanged.
        setContentVisible(false);
    }

    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            case STATE_EXPAND_STATE_CHANGED:
                boolean expanded = state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
                // Expanding shows the row at alpha 0 so it stays invisible until
                // STATE_BACKGROUND_ANIMATION_FINISHED sets alpha 1; collapsing hides it.
                setAlpha(expanded ? 0.0f : 1.0f);
                setContentVisible(expanded);
                return;
            case STATE_BACKGROUND_ANIMATION_FINISHED:
                // A finish while collapsed leaves alpha unchanged.
                if (state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
                    setAlpha(1.0f);
                    return;
                }
                return;
            case STATE_CAPTION_CHANGED:
                boolean enabled = state.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_ENABLED);
                // Only the checked state changes; nothing is dispatched from here, so the model's
                // update is not sent back to it.
                this.captionSwitch.setChecked(enabled);
                return;
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                disposeSubscriptions();
                return;
            default:
                return;
        }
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

/*
 * Shows the media-default toggle row of the volume panel: a switch plus a title and a description,
 * and tapping any of the three sends the same action. bind wires the view to a RowModel in both
 * directions, so panel states arrive through onChanged and taps leave through dispatch to the
 * observers registered by subscribe, the RowModel among them. Expand and animation states drive
 * the row's visibility and alpha, and a media-default state sets the switch. Panel dismissal or
 * detaching from the window disposes both subscriptions.
 */
package com.samsung.systemui.volumestar.view.classic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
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
import com.samsung.systemui.volumestar.v.RowModel;
import com.samsung.systemui.volumestar.w.BackgroundRunner;
import com.samsung.systemui.volumestar.w.ColorMapProvider;
import com.samsung.systemui.volumestar.widget.CustomSwitch;

import java.util.ArrayList;
import java.util.HashMap;

public class RaltaTixMediaDefaultView extends LinearLayout implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    /**
     * Receivers of the actions sent by dispatch; bind adds the RowModel here through subscribe.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList<>();

    /**
     * Set only in bind, and dispatch with isBackground true posts through it, so bind must run
     * before any background dispatch.
     */
    private BackgroundRunner executor;
    private VolumeDisposable sourceSubscription;
    private VolumeDisposable observerSubscription;
    private final Context context;

    private RowModel rowModel;

    private CustomSwitch mediaDefaultSwitch;
    private TextView titleView;
    private TextView descriptionView;


    public RaltaTixMediaDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds a single-entry ColorStateList whose one state set is empty; an empty set matches
     * every view state, so the given color applies whatever state the view is in.
     */
    private ColorStateList createTintList(int color) {
        int[][] states = new int[1][0];
        int[] colors = new int[]{color};
        return new ColorStateList(states, colors);
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean isBackground) {
        // A background dispatch posts one task that notifies every observer in turn; otherwise the
        // observers run synchronously on the calling thread, such as the UI thread during a click.
        if (isBackground) {
            executor.post(() -> observers.forEach(observer -> observer.onChanged(action)));
        } else {
            observers.forEach(observer -> observer.onChanged(action));
        }
    }

    /**
     * Must run after inflation, because it looks up child views by id, and before states arrive.
     * Each value read from colors is unboxed to int, so the map must hold TEXT_COLOR and the keys
     * CustomSwitch.setColor reads; a missing key throws NullPointerException.
     */
    public void bind(RowModel source, BackgroundRunner executor, boolean enabled,
                     HashMap<ColorMapProvider.ColorKey, Integer> colors) {
        this.rowModel = source;
        this.executor = executor;
        // The two subscriptions point in opposite directions: this view observes the model's
        // states, and the model observes this view's actions. Both are kept so
        // releaseSubscriptions can dispose them.
        this.sourceSubscription = rowModel.subscribe(this);
        this.observerSubscription = subscribe(rowModel);


        this.mediaDefaultSwitch = findViewById(R.id.volume_star_media_default_view_switch);
        mediaDefaultSwitch.setOnClickListener(new MediaDefaultClickListener());
        mediaDefaultSwitch.setChecked(enabled);
        mediaDefaultSwitch.setColor(colors);


        this.titleView = findViewById(R.id.volume_star_media_default_view_title);
        titleView.setOnClickListener(new MediaDefaultClickListener());
        int titleColor;
        try {
            titleColor = context.getResources().
                    getColor(R.color.tw_volume_title_color_light, null);
        } catch (Resources.NotFoundException e) {
            titleColor = context.getResources().
                    getColor(R.color.volume_star_stream_title_color, null);
        }
        titleView.setTextColor(titleColor);

        this.descriptionView = findViewById(R.id.volume_star_media_default_view_description);
        descriptionView.setOnClickListener(new MediaDefaultClickListener());
        // The title, the description and the divider tint all take the palette's TEXT_COLOR.
        titleView.setTextColor(colors.get(ColorMapProvider.ColorKey.TEXT_COLOR));
        descriptionView.setTextColor(colors.get(ColorMapProvider.ColorKey.TEXT_COLOR));

        findViewById(R.id.volume_star_divider).
                setBackgroundTintList(createTintList(colors.get(ColorMapProvider.ColorKey.TEXT_COLOR)));
        // The row starts hidden and appears only when a STATE_EXPAND_STATE_CHANGED state reports
        // expanded.
        setContentVisible(false);

    }

    @Override
    public void onChanged(com.samsung.systemui.splugins.volume.VolumePanelState data) {
        switch (data.getStateType()) {
            // Expanding makes the row VISIBLE but fully transparent, and collapsing sets it GONE
            // with alpha 1, so the expanded row only shows once the background animation finishes.
            case STATE_EXPAND_STATE_CHANGED -> {
                boolean isExpand = data.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
                setAlpha(isExpand ? 0.0f : 1.0f);
                setContentVisible(isExpand);
            }
            // Completes the expand: alpha returns to 1 only while the state still reports
            // expanded, so an animation that finishes after a collapse leaves the row as it was.
            case STATE_BACKGROUND_ANIMATION_FINISHED -> {
                boolean isExpand = data.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
                if (isExpand) {
                    setAlpha(1.0f);
                }
            }
            case STATE_MEDIA_VOLUME_DEFAULT_CHANGED -> {
                boolean enabled = data.isEnabled(VolumePanelState.BooleanStateKey.MEDIA_DEFAULT_ENABLED);
                mediaDefaultSwitch.setChecked(enabled);
            }
            // After the panel is dismissed, no further states or actions should flow, so both
            // subscriptions are disposed here as well as on detach.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED -> releaseSubscriptions();
            default -> {
            }
        }
    }

    /**
     * Each field is nulled after it is disposed, so a second call, as from dismissal followed by
     * detach, does nothing.
     */
    private void releaseSubscriptions() {
        if (observerSubscription != null) {
            observerSubscription.dispose();
            observerSubscription = null;
        }
        if (sourceSubscription != null) {
            sourceSubscription.dispose();
            sourceSubscription = null;
        }
    }

    private void setContentVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseSubscriptions();
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }

    /**
     * The switch, the title and the description share this listener, so a tap on any of them sends
     * the same synchronous action. The action carries only FROM_OUTSIDE, not the switch's checked
     * value; the switch is updated later from STATE_MEDIA_VOLUME_DEFAULT_CHANGED.
     */
    private final class MediaDefaultClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            dispatch(new VolumePanelAction
                            .Builder(VolumePanelAction.ActionType.ACTION_MEDIA_VOLUME_DEFAULT_CHANGED)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .build(),
                    false);
        }
    }
}

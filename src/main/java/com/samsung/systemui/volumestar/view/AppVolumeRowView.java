/*
 * Shows one app's volume as an icon, a slider with a percentage hint and an output-device pin
 * button, and keeps it in step with a shared VolumeStateSource. bind wires the views and
 * subscribes in both directions: the row observes panel states from the source, and the source
 * observes the custom actions the row dispatches for icon clicks, long clicks and pin toggles.
 * Most incoming custom states are filtered by the row's uid before they animate the slider through
 * a spring, change the hint text, swap the pin icon or start the expand and collapse springs.
 * Detaching from the window disposes both subscriptions.
 */
package com.samsung.systemui.volumestar.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.ActionFactory;
import com.samsung.systemui.volumestar.AudioDeviceType;
import com.samsung.systemui.volumestar.ServiceLocator;
import com.samsung.systemui.volumestar.VolumeAnimationHelper;
import com.samsung.systemui.volumestar.VolumeCustomState;
import com.samsung.systemui.volumestar.VolumeCustomState.CustomVolumeIntKey;
import com.samsung.systemui.volumestar.device.OutputDeviceResolver;
import com.samsung.systemui.volumestar.store.VolumeStateSource;
import com.samsung.systemui.volumestar.util.ColorProvider;
import com.samsung.systemui.volumestar.util.DelayedRunner;
import com.samsung.systemui.volumestar.widget.AppVolumeSeekBar;

import java.util.ArrayList;

public class AppVolumeRowView extends FrameLayout
        implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {

    private final Context context;
    private DelayedRunner animator;
    /**
     * Action observers notified by dispatch; it is an ArrayList, so an observer added twice is
     * notified twice.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList<>();
    private VolumeStateSource stateSource;
    private VolumeDisposable stateSubscription;
    private VolumeDisposable rowSubscription;
    private SpringAnimation expandSpring;
    private SpringAnimation collapseSpring;
    private SpringAnimation progressSpring;
    private View seekBarContainer;
    private ImageButton iconButton;
    private AppVolumeSeekBar seekBar;
    private TextView progressHint;
    private ImageButton pinButton;
    private OutputDeviceResolver outputDeviceResolver;
    private ColorProvider colors;
    /**
     * Creates the expand and collapse springs for the seek bar container and runs them on touch
     * down and touch up.
     */
    private VolumeAnimationHelper rowContext;
    /**
     * Stays -1 until bind; it is compared with the UID carried by incoming custom states to pick
     * out this row's events.
     */
    private int uid = -1;
    /**
     * Target level last requested through bind or setProgress; while the spring runs, the seek bar
     * can still show an intermediate value.
     */
    private int progress = 0;
    /**
     * Device code behind the pin icon; only AudioDeviceType.SPEAKER selects the speaker icon, and
     * any other value selects the Bluetooth one.
     */
    private int outputDevice = 0;
    /**
     * Level sent with icon clicks; it changes when a click finds a stored zero but a nonzero bar,
     * and when STATE_APP_VOLUME_ICON_CLICKED arrives for this uid.
     */
    private int audibleLevel =  0;
    private Drawable icon;


    public AppVolumeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void notifyObservers(VolumePanelAction event) {
        for (VolumeObserver<VolumePanelAction> observer : observers) {
            observer.onChanged(event);
        }
    }

    /**
     * Builds the icon-click action from the row's current numbers. With a stored progress of 40
     * and the bar at 55, progress becomes 55 and audibleLevel is left alone; with a stored
     * progress of 0 and the bar at 30, progress stays 0 and audibleLevel becomes 30. The action
     * carries uid, progress and audibleLevel and is dispatched to observers inline.
     */
    private void onIconClicked(View view) {
        if (progress != 0) {
            progress = seekBar.getProgress();
        } else if (seekBar.getProgress() != 0) {
            audibleLevel = seekBar.getProgress();
        }
        VolumePanelAction mediaAction = (new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM))
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .setCustomAction((new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_APP_VOLUME_ICON_CLICKED))
                        .putInt(ActionFactory.CustomActionKey.UID, uid)
                        .putInt(ActionFactory.CustomActionKey.PROGRESS, progress)
                        .putInt(ActionFactory.CustomActionKey.AUDIBLE_LEVEL, audibleLevel)
                        .build()).build();
        dispatch(mediaAction, false);
    }

    /**
     * Returns true so the long press is consumed and no click follows; the action carries only the
     * uid.
     */
    private boolean onIconLongClicked(View view) {
        VolumePanelAction mediaAction = (new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM))
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .setCustomAction((new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_APP_VOLUME_ICON_LONG_CLICKED))
                        .putInt(ActionFactory.CustomActionKey.UID, uid)
                        .build()).build();
        dispatch(mediaAction, false);
        return true;
    }

    /**
     * Sends the uid and the device the row currently shows; the icon itself changes only when
     * STATE_PIN_TOGGLE_BUTTON_CLICKED comes back for this uid.
     */
    private void onPinToggleClicked(View view) {
        VolumePanelAction mediaAction = (new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM))
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .setCustomAction((new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_PIN_TOGGLE_BUTTON_CLICKED))
                        .putInt(ActionFactory.CustomActionKey.UID, uid)
                        .putInt(ActionFactory.CustomActionKey.OUTPUT_DEVICE, outputDevice).build()).build();
        dispatch(mediaAction, false);
    }

    /**
     * Each spring frame is truncated to an int, so a value of 42.9 draws as 42.
     */
    private void onSpringUpdate(DynamicAnimation animation, float value, float velocity) {
        seekBar.setProgress((int) value);
    }

    /**
     * Loads the drawable without a theme on every call.
     */
    private void updatePinIcon(int outputDevice) {
       final int drawableId = outputDevice == AudioDeviceType.SPEAKER ?
                R.drawable.ic_speaker : R.drawable.ic_bt;
       pinButton.setImageDrawable(context.getResources().getDrawable(drawableId, null));
    }

    private void applyExpandedStyle(VolumePanelState state) {
        // Nothing is restyled while the panel is collapsed, so a row bound in that state keeps the
        // layout's default look.
        if (!state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) return;

        // Remove background of seek bar group.
        final ViewGroup seekbarBackground = findViewById(R.id.volume_seekbar_background);
        // The group is optional in the layout; when it is absent this step is skipped.
        if (seekbarBackground != null) {
            seekbarBackground.setBackground(null);
            seekbarBackground.setElevation(0);
        }

        GradientDrawable mProgressHighlight = new GradientDrawable();
        mProgressHighlight.setShape(GradientDrawable.RECTANGLE);
        mProgressHighlight.setSize(
                context.getResources().getDimensionPixelSize(R.dimen.app_volume_seekbar_height),
                context.getResources().getDimensionPixelSize(R.dimen.app_volume_seekbar_width));
        mProgressHighlight.setColor(colors.colorOf(ColorProvider.Role.PRIMARY));
        mProgressHighlight.setCornerRadius(context.getResources()
                .getDimensionPixelSize(R.dimen.volume_seekbar_radius));

        // Requires the seek bar's progress drawable to be a LayerDrawable whose progress layer is
        // a ClipDrawable and whose background layer is a GradientDrawable; any other structure
        // throws ClassCastException here.
        final LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        final ClipDrawable progress = (ClipDrawable) progressDrawable.findDrawableByLayerId(
                android.R.id.progress);
        final GradientDrawable mProgressBg = (GradientDrawable) progressDrawable.findDrawableByLayerId(
                android.R.id.background);
        // This local progress is the clip layer, not the field; replacing its inner drawable keeps
        // the clipping by level while drawing the rounded primary-colored rectangle.
        progress.setDrawable(mProgressHighlight);
        mProgressBg.setColor(colors.colorOf(ColorProvider.Role.SECONDARY));
        final int padding = context.getResources().getDimensionPixelSize(
                R.dimen.app_volume_star_app_volume_icon_padding);
        iconButton.setPadding(padding, padding, padding, padding);
    }

    private void setLevelHint(int progress) {
        // A progress of 45 shows as 45%.
        String levelHint = progress + "%";
        progressHint.setText(levelHint);
    }

    /**
     * Stores the target first, then animates the bar toward it. The spring is created on first use
     * with no bounce, stiffness 450 and a one-unit minimum change, so frames step in whole levels.
     * Later calls reset the start value to the bar's current position before animating to the new
     * target.
     */
    private void setProgress(int progress) {
        this.progress = progress;
        if (progressSpring == null) {
            progressSpring = new SpringAnimation(new FloatValueHolder());
            progressSpring.setSpring(new SpringForce());
            progressSpring.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
            progressSpring.getSpring().setStiffness(450.0f);
            progressSpring.setStartVelocity(0f);
            progressSpring.setStartValue(seekBar.getProgress());
            progressSpring.setMinimumVisibleChange(1.0f);
            progressSpring.addUpdateListener((animation,value,velocity) ->
                    onSpringUpdate(animation,value,velocity));
        } else {
            progressSpring.setStartValue(seekBar.getProgress());
        }
        progressSpring.animateToFinalPosition(this.progress);
    }

    /**
     * With isNewAnimatable true the notification goes through animator.post, otherwise every
     * observer is called inline; the row's own clicks use the inline path. animator is set by
     * bind, so the posted path needs bind first.
     */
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

    /**
     * Null-checked and cleared afterwards, so calling it again, or before subscribing, does
     * nothing.
     */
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
     * Sets up the row in an order that matters: fields and the resolver first, then the two-way
     * subscription, then the views, and the expanded styling last because it reads seekBar,
     * iconButton and colors.
     */
    public void bind(int uid, Drawable icon, int progress, int outputDevice,
                     int audibleLevel, boolean disabled, VolumeStateSource state,
                     DelayedRunner animator, VolumeAnimationHelper rowContext,
                     VolumePanelState panelState, ColorProvider colors) {
        this.uid = uid;
        this.icon = icon;
        this.progress = progress;
        this.outputDevice = outputDevice;
        this.audibleLevel = audibleLevel;
        this.stateSource = state;
        this.animator = animator;
        this.colors = colors;
        this.rowContext = rowContext;

        // Looked up here and used only when the main output path changes.
        outputDeviceResolver = ServiceLocator.get(OutputDeviceResolver.class);

        subscribeToState();

        iconButton = findViewById(R.id.app_volume_row_icon);
        iconButton.setImageDrawable(icon);
        iconButton.setOnClickListener(view -> onIconClicked(view));
        iconButton.setOnLongClickListener(view -> onIconLongClicked(view));
        // A disabled row keeps its icon visible at half opacity but ignores clicks, and its seek
        // bar is disabled as well.
        iconButton.setEnabled(!disabled);
        iconButton.setAlpha(disabled ? 0.5f : 1.0f);

        progressHint = findViewById(R.id.text_progress_hint);
        progressHint.setTextColor(this.colors.colorOf(ColorProvider.Role.ON_PRIMARY));

        seekBar = findViewById(R.id.app_volume_row_slider);
        seekBar.bind(animator, this.stateSource, uid);
        // The bar animates from whatever value the inflated slider holds to the bound level, while
        // the hint shows the target at once.
        setProgress(progress);
        setLevelHint(progress);
        seekBar.setEnabled(!disabled);
        // Removes the thumb so that only the styled progress track is drawn.
        seekBar.setThumb(null);

        pinButton = findViewById(R.id.app_volume_pin_toggle_button);
        pinButton.setImageTintList(colors.tintOf(ColorProvider.Role.ON_PRIMARY));
        updatePinIcon(outputDevice);
        pinButton.setOnClickListener(view -> onPinToggleClicked(view));

        seekBarContainer = findViewById(R.id.volume_seekbar_container);
        // Moved to the end of the child order so the expanding container draws over its siblings.
        bringChildToFront(seekBarContainer);
        // Both springs animate seekBarContainer; the boolean selects the expand or the collapse
        // variant.
        expandSpring = rowContext.createSpring(seekBarContainer, true);
        collapseSpring = rowContext.createSpring(seekBarContainer, false);

        applyExpandedStyle(panelState);
    }

    /**
     * Reacts only to STATE_CUSTOM; every other state type is ignored.
     */
    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            case STATE_CUSTOM:
                final VolumeCustomState wrapper = (VolumeCustomState) state.getCustomState();
                switch (wrapper.getActionType()) {
                    case STATE_APP_VOLUME_ICON_CLICKED: {
                        if (wrapper.getInt(CustomVolumeIntKey.UID) == uid) {
                            final int progress = wrapper.getInt(CustomVolumeIntKey.PROGRESS);
                            final int audibleHint = wrapper.getInt(CustomVolumeIntKey.AUDIBLE_LEVEL);

                            // The bar and the hint are updated together, so the text shows the
                            // final level while the bar is still moving.
                            setProgress(progress);
                            setLevelHint(progress);
                            audibleLevel = audibleHint;
                        }
                        break;
                    }
                    case STATE_PIN_TOGGLE_BUTTON_CLICKED:
                        if (wrapper.getInt(CustomVolumeIntKey.UID) == uid) {
                            int newOutputDevice = wrapper.getInt(CustomVolumeIntKey.OUTPUT_DEVICE);
                            outputDevice = newOutputDevice;
                            updatePinIcon(outputDevice);
                        }
                        break;
                    // Only the hint text changes; the bar position is left as it is.
                    case STATE_UPDATE_APP_PROGRESS_BAR:
                        if (wrapper.getInt(CustomVolumeIntKey.UID) == uid) {
                            final int progress = wrapper.getInt(CustomVolumeIntKey.PROGRESS);
                            setLevelHint(progress);
                        }
                        break;
                    // Not filtered by uid, so every row recomputes its device. If the main device
                    // is the speaker and the resolver returns -1 for this uid, the row shows the
                    // speaker icon; any other resolved value overrides the main device.
                    case STATE_MAIN_OUTPUT_PATH_CHANGED:
                        int newOutputPath = wrapper.getInt(CustomVolumeIntKey.MAIN_OUTPUT_DEVICE);
                        int appOutputPath = outputDeviceResolver.resolveOutputDevice(uid);
                        // -1 means the app has no output device of its own
                        newOutputPath =
                                (appOutputPath != -1) ? appOutputPath : newOutputPath;
                        outputDevice = newOutputPath;
                        updatePinIcon(outputDevice);
                        break;
                    // Touch down expands the container and touch up collapses it, passing the two
                    // springs in opposite order.
                    case STATE_APP_SEEKBAR_TOUCH_DOWN:
                        if (wrapper.getInt(CustomVolumeIntKey.UID) == uid) {
                            rowContext.startExpand(expandSpring,collapseSpring);
                        }
                        break;
                    case STATE_APP_SEEKBAR_TOUCH_UP:
                        if (wrapper.getInt(CustomVolumeIntKey.UID) == uid) {
                            rowContext.startCollapse(collapseSpring,expandSpring);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Dropping both subscriptions stops state updates to a row that is no longer shown and removes
     * the source from this row's observers.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeStateSubscription();
        disposeRowSubscription();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Subscribes in both directions: this row to the source's states, and the source to this row's
     * actions. stateSource must already be set, which bind does first.
     */
    public void subscribeToState() {
        stateSubscription = stateSource.subscribe(this);
        rowSubscription = subscribe(stateSource);
    }

    /**
     * Returns a VolumeUnsubscriber built from the shared observer list and the added observer;
     * disposing it is how callers detach.
     */
    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<VolumePanelAction>(observers, observer);
    }
}

/*
 * Renders one stream's volume row (an icon, a seek bar with an optional numeric hint, and a
 * background) and keeps it in step with a shared panel state. bind connects the row to a state
 * source, reads the row's level range and flags, and lays the row out for collapsed or expanded
 * mode; the handlers depend on the views, scheduler and stream type that bind stores. Incoming
 * VolumePanelState objects go through onChanged, which filters by stream type and often by
 * display, then updates descriptions, enabled state or animated progress. Touches and timed checks
 * go back out as VolumePanelAction objects through dispatch to every subscribed observer, either
 * at once or posted on the scheduler. release drops both subscriptions and runs when the panel is
 * dismissed or the view is detached.
 */
package com.samsung.systemui.volumestar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumePanelValues;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.VolumeAnimationHelper;
import com.samsung.systemui.volumestar.VolumeCustomState;
import com.samsung.systemui.volumestar.common.HintStreamChecker;
import com.samsung.systemui.volumestar.state.VolumeStateSource;
import com.samsung.systemui.volumestar.util.ColorProvider;
import com.samsung.systemui.volumestar.util.VolumeBlurConfig;
import com.samsung.systemui.volumestar.util.DelayedRunner;
import com.samsung.systemui.volumestar.util.VolumeAppIconLoader;
import com.samsung.systemui.volumestar.util.SoundAssistantSource;
import com.samsung.systemui.volumestar.statusbar.VolumeIcon;
import com.sec.android.soundassistant.util.SoundUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RaltaTixRowView extends FrameLayout implements
        VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    /**
     * Context passed to bind; its display id is compared with the display id carried in custom
     * state so that each row reacts only to events on its own display.
     */
    private Context context;
    /**
     * Context from the constructor, used for strings, dimensions and the toast, and passed with
     * the bind context to SoundUtils.refreshContext.
     */
    private Context baseContext;
    private SoundAssistantSource featureFlags;
    /**
     * Observers of the actions this row emits. subscribe adds to it, and both dispatch paths
     * iterate it in insertion order.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList<>();
    /**
     * Gesture flags. iconTouched is set when ACTION_DOWN lands on the icon, and progressStarted is
     * set when the state reports the seek bar began moving for this stream. Both reset on up or
     * cancel, so a drag that moves the slider suppresses the icon click.
     */
    private boolean iconTouched;
    private VolumeSeekBar seekBar;
    private ViewGroup seekBarBackground;
    /**
     * Disposable for this view's subscription to the state source. It is nulled on release so a
     * second release skips it.
     */
    private VolumeDisposable stateSubscription;
    /**
     * Disposable returned when the state source subscribes to this view's actions.
     */
    private VolumeDisposable rowSubscription;
    private DelayedRunner scheduler;
    /**
     * Stream type of the bound row. Nearly every state handler and row filter compares against it.
     */
    private int streamType;
    /**
     * True when dual audio is on and this panel's active stream is the dual-audio target (see
     * bind). It forces the expanded layout and lets touch springs run while collapsed.
     */
    private boolean dualAudio;
    private boolean progressStarted;
    private VolumeIcon volumeIcon;
    private VolumeAnimationHelper starController;
    private String label;
    private boolean iconClickable;
    /**
     * Created once on first use and reused afterwards, so its text keeps the label from the first
     * state that showed it.
     */
    private Toast smartViewToast;
    /**
     * Cached ear-protect level of the matching row, refreshed on each visible STATE_UPDATE.
     */
    private int earProtectLevel;
    /**
     * Press and release springs made by the animation helper in bind. They are handed to it as a
     * pair, each call naming which one runs.
     */
    private SpringAnimation downAnimation;
    private SpringAnimation upAnimation;
    private ColorProvider themeResources;
    /**
     * Numeric hint text shown for hint streams. It shows progress divided by 10, e.g. a progress
     * of 700 displays "70".
     */
    private TextView progressHint;
    /**
     * Deferred progress check posted by the LATER and STOP_SLIDER_TRACKING states. Keeping one
     * instance lets removeCallbacks cancel a pending post before a new one is scheduled.
     */
    private Runnable progressUpdater = () -> sendProgressCheck();
    /**
     * Created lazily by setProgress on the first visible update and reused so that new targets
     * retarget the running spring.
     */
    private SpringAnimation progressAnimation;

    private boolean hasSameStreamType(VolumePanelRow row) {
        return row.getStreamType() == this.streamType;
    }

    private boolean isSameStreamRow(VolumePanelRow volumePanelRow) {
        return volumePanelRow.getStreamType() == this.streamType;
    }

    private void updateSliderEnabled(VolumePanelRow volumePanelRow) {
        this.seekBar.setEnabled(volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED));
    }

    private boolean isStreamMatch(VolumePanelRow row) {
        return row.getStreamType() == this.streamType;
    }

    private void updateProgressFromRow(VolumePanelRow volumePanelRow) {
        setProgress(volumePanelRow);
    }

    /**
     * Builds the toast on first call, filling the smart-view format string with the
     * SMART_VIEW_LABEL of the first smart-view row. It uses an empty string when no such row
     * exists or its label is null. Toast duration 0 is LENGTH_SHORT.
     */
    private void showSmartViewToast(VolumePanelState state) {
        if (this.smartViewToast == null) {
            String str2 = (String) state.getVolumeRowList().stream()
                    .filter(row -> row.getStreamType() == VolumePanelValues.STREAM_SMART_VIEW)
                    .map(row -> {
                        String string = row.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL);
                        if (string == null) {
                            return "";
                        }
                        return string;
                    }).findFirst().orElse("");
            Toast makeText = Toast.makeText(this.baseContext, this.baseContext.getString(R.string.volume_use_your_phone_volume_smart_view, str2), 0);
            this.smartViewToast = makeText;
        }
        this.smartViewToast.show();
    }

    /**
     * Picks the icon's accessibility text from the icon type, mute state and level. For the ring
     * stream the text depends only on ICON_TYPE and the vibrator flag. Other streams get the "to
     * unmute" text, formatted with the label, when ICON_TYPE is 1, the row is muted or REAL_LEVEL
     * is 0, and the "to mute" text otherwise.
     */
    private void updateContentDescription(VolumePanelRow volumePanelRow, VolumePanelState volumePanelState) {
        String contentDescription;
        int selectContent = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        // Ring stream: ICON_TYPE 0 gives the "to sound" text; otherwise it is "to vibrate" when
        // the device has a vibrator, else "to mute".
        if (this.streamType == VolumePanelValues.STREAM_RING) {
            if (selectContent == 0) {
                contentDescription = this.baseContext.getString(R.string.volume_icon_content_description_ringtone_to_sound);
            } else if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)) {
                contentDescription = this.baseContext.getString(R.string.volume_icon_content_description_ringtone_to_vib);
            } else {
                contentDescription = this.baseContext.getString(R.string.volume_icon_content_description_ringtone_to_mute);
            }
        } else if (selectContent == 1 || volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) || volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0) {
            contentDescription = this.baseContext.getString(R.string.volume_icon_content_description_to_unmute, this.label);
        } else {
            contentDescription = this.baseContext.getString(R.string.volume_icon_content_description_to_mute, this.label);
        }
        this.volumeIcon.setContentDescription(contentDescription);
    }

    /**
     * Each of the update*Rows helpers below applies one per-row update to the rows whose stream
     * type matches this view. Any duplicates for the stream are all processed, in list order.
     */
    private void updateContentDescriptions(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream().filter(row -> isRowForStream(row))
                .forEach(row -> updateRowDescription(volumePanelState, row));
    }

    private void updateEarProtectRows(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream().filter(row -> hasSameStreamType(row))
                .forEach(row -> updateEarProtectLevel(row));
    }

    /**
     * Copies the row's level into the cache; the comparison only skips a redundant write.
     */
    private void updateEarProtectLevel(VolumePanelRow row) {
        int newEarProtectLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        if(newEarProtectLevel != this.earProtectLevel) {
            this.earProtectLevel = newEarProtectLevel;
        }
    }

    private void updateSliderEnabledRows(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream().filter(row -> isSameStreamRow(row))
                .forEach(row -> updateSliderEnabled(row));
    }

    private void updateProgressRows(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream().filter(row -> isStreamMatch(row))
                .forEach(row -> updateProgressFromRow(row));
    }

    /**
     * Configures the row for collapsed or expanded display. The collapsed branch runs only when
     * the panel is not expanded and dualAudio is false. It draws a standalone card with elevation,
     * padding and a status icon, while the expanded branch removes the card background and
     * elevation and resizes the icon's touch area. Drawable choice in both branches prefers the
     * reduce-transparency variant when transparency is reduced and the blur flag is on, then the
     * blur variant when blur is globally enabled.
     */
    private void applyExpandedLayout(VolumePanelState volumePanelState) {
        ViewGroup seekBarTouchView = findViewById(R.id.volume_seekbar_container);
        ViewGroup iconTouchView = findViewById(R.id.volume_icon_area);
        ViewGroup.MarginLayoutParams iconTouchContainerParam = (ViewGroup.MarginLayoutParams) iconTouchView.getLayoutParams();
        boolean expanded = volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
        // The multi-sound row shows the pinned app's icon, with app-icon padding, when a package
        // name is pinned. Without a pin, the icon set elsewhere is kept.
        if (streamType == VolumePanelValues.STREAM_MULTI_SOUND) {
            VolumeCustomState customStateForRow = (VolumeCustomState) volumePanelState.getCustomState();
            VolumeAppIconLoader iconLoader = new VolumeAppIconLoader(this.context);
            String pinnedAppPackageName = customStateForRow.getString(VolumeCustomState.CustomVolumeStringKey.PIN_APP_PACKAGE_NAME);
            if (pinnedAppPackageName != null) {
                this.volumeIcon.setImageDrawable(iconLoader.loadIcon(pinnedAppPackageName));
                int iconSize = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_star_app_icon_padding);
                volumeIcon.setPadding(iconSize, iconSize, iconSize, iconSize);
            }
        }
        if (!expanded && !dualAudio) {
            boolean isMute = volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF);
            boolean hasVibeOnly = volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE);
            ImageView streamIconView = findViewById(R.id.volume_star_status_icon);
            streamIconView.setImageTintList(themeResources.getTintList(ColorProvider.ColorRole.ON_PRIMARY));
            // The status icon is visible when either ALL_SOUND_OFF or ZEN_MODE is set, and gone
            // otherwise.
            streamIconView.setVisibility(isMute || hasVibeOnly ? View.VISIBLE : View.GONE);
            // Top padding for the hint is four times the hint text-size dimension, e.g. 12px gives
            // 48px.
            int hintMargin = this.baseContext.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_size) * 4;
            progressHint.setPadding(0, hintMargin, 0, 0);
            // The progress drawable has only two variants here. Without reduced transparency the
            // plain variant is used even when blur is enabled.
            if(SoundUtils.isTransparencyReduced() && featureFlags.isBlurEnabled()) {
                this.seekBar.setProgressDrawable(this.themeResources.getDrawable(ColorProvider.DrawableKey.SINGLE_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY));
            } else {
                this.seekBar.setProgressDrawable(this.themeResources.getDrawable(ColorProvider.DrawableKey.SINGLE_SEEK_BAR_PROGRESS));
            }
            Drawable seekBarBackgroundDrawable;
            if(SoundUtils.isTransparencyReduced() && featureFlags.isBlurEnabled()) {
                seekBarBackgroundDrawable = this.themeResources.getDrawable(ColorProvider.DrawableKey.SINGLE_SEEK_BAR_BACKGROUND_REDUCE_TRANSPARENCY);
            } else if (VolumeBlurConfig.blurEnabled) {
                seekBarBackgroundDrawable = this.themeResources.getDrawable(ColorProvider.DrawableKey.SINGLE_SEEK_BAR_BACKGROUND_BLUR);
            } else {
                seekBarBackgroundDrawable = this.themeResources.getDrawable(ColorProvider.DrawableKey.SINGLE_SEEK_BAR_BACKGROUND);
            }
            this.seekBarBackground.setBackground(seekBarBackgroundDrawable);
            this.seekBarBackground.setElevation((float)this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_seekbar_elevation));
            int raltaTixSingleSeekBarPadding = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_seekbar_elevation_padding);
            int raltaTixSingleSeekBarBottomPadding = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_seekbar_elevation_padding_bottom);
            seekBarTouchView.setPadding(raltaTixSingleSeekBarPadding, raltaTixSingleSeekBarPadding, raltaTixSingleSeekBarPadding, raltaTixSingleSeekBarBottomPadding);
            // The icon area's bottom margin matches the seek bar container's bottom padding so
            // that icon and bar bottoms line up.
            iconTouchContainerParam.bottomMargin = raltaTixSingleSeekBarBottomPadding;
            int starIconActionPadding = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_icon_touch_padding);
            volumeIcon.setPadding(starIconActionPadding, starIconActionPadding, starIconActionPadding, starIconActionPadding);
        } else {
            iconTouchContainerParam.bottomMargin = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_star_icon_margin_bottom_expanded);
            seekBarTouchView.setPadding(0, 0, 0, this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_star_expand_horizontal_padding_min));
            int iconLeftRightPadding = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_star_icon_margin_touch_expanded);
            int iconPaddingBottom = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_star_icon_margin_bottom_expanded);
            // This overrides the margin set two lines above, so the expanded icon area ends with
            // no bottom margin.
            iconTouchContainerParam.bottomMargin = 0;
            // The icon's layout params are mutated in place. The new size takes effect on the next
            // layout pass, without requestLayout being called here.
            volumeIcon.getLayoutParams().height = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_icon_touch_height);
            volumeIcon.getLayoutParams().width = this.baseContext.getResources().getDimensionPixelSize(R.dimen.volume_icon_touch_width);
            volumeIcon.setPadding(iconLeftRightPadding, iconPaddingBottom, iconLeftRightPadding, iconLeftRightPadding);
            Drawable seekBarBackgroundDrawable;
            if(SoundUtils.isTransparencyReduced() && featureFlags.isBlurEnabled()) {
                seekBarBackgroundDrawable = this.themeResources.getDrawable(ColorProvider.DrawableKey.EXPAND_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY);
            } else if(VolumeBlurConfig.blurEnabled) {
                seekBarBackgroundDrawable = this.themeResources.getDrawable(ColorProvider.DrawableKey.EXPAND_SEEK_BAR_PROGRESS_BLUR);
            } else {
                seekBarBackgroundDrawable = this.themeResources.getDrawable(ColorProvider.DrawableKey.EXPAND_SEEK_BAR_PROGRESS);
            }
            seekBar.setProgressDrawable(seekBarBackgroundDrawable);
            seekBarBackground.setBackground(null);
            seekBarBackground.setElevation(0);
            // Clears any touch listener on the seek bar container in expanded mode.
            seekBarTouchView.setOnTouchListener(null);
        }
    }

    // Media-like streams already use the fine scale; other streams are scaled by 100.
    private int convertToLevel(int realLevel) {
        // Example: a music REAL_LEVEL of 750 stays 750, while a ring REAL_LEVEL of 7 becomes 700.
        if (this.streamType == VolumePanelValues.STREAM_MUSIC || this.streamType == VolumePanelValues.STREAM_DUAL_AUDIO || this.streamType == VolumePanelValues.STREAM_MULTI_SOUND || this.streamType == VolumePanelValues.STREAM_SMART_VIEW) {
            return realLevel;
        }
        return realLevel * 100;
    }

    /**
     * The label is derived from both contexts together with row and state. It becomes the seek
     * bar's content description and fills the icon description strings.
     */
    private String resolveLabel(VolumePanelRow row, VolumePanelState state) {
        return HintStreamChecker.createLabel(this.context, this.baseContext, row, state);
    }

    /**
     * Touch springs run for this row only when it is the state's current STREAM and the panel is
     * expanded or in dual-audio mode.
     */
    private boolean isStreamExpanded(VolumePanelState state) {
        return (this.dualAudio || state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) && state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == this.streamType;
    }

    /**
     * An up event counts as an icon click only if the gesture began on the icon, no slider
     * progress has started, and the icon is enabled and clickable. The release point must also
     * still lie on the icon.
     */
    private boolean isTouchInsideIcon(float x, float y) {
        return !this.progressStarted && this.iconTouched && this.volumeIcon.isEnabled() && this.iconClickable && isPointInView(this.volumeIcon, x, y);
    }

    /**
     * Hit test in screen coordinates, matching MotionEvent raw coordinates. Edges are exclusive:
     * for a view at x=100 with width 50, x=100 and x=150 miss, while x=120 hits.
     */
    private boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x > ((float) location[0]) && x < ((float) (location[0] + view.getWidth())) && y > ((float) location[1]) && y < ((float) (location[1] + view.getHeight()));
    }

    /**
     * Reads VISIBILITY from the first row with this stream type. It yields false when no row
     * matches, so STATE_UPDATE does nothing for a stream missing from the list.
     */
    private boolean isStreamVisible(VolumePanelState state) {
        return (Boolean) state.getVolumeRowList().stream().filter(row -> matchesStreamType(row))
                .map(row -> row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY))
                .findFirst().orElse(false);
    }

    /**
     * Runs on the scheduler for delayed dispatches and calls observers in subscription order.
     */
    private void notifyObservers(VolumePanelAction volumePanelAction) {
        Iterator<VolumeObserver> it = observers.iterator();
        while (it.hasNext()) {
            ((VolumeObserver) it.next()).onChanged(volumePanelAction);
        }
    }

    /**
     * Reports an icon click for this stream with FROM_OUTSIDE set. It is sent synchronously, as is
     * the click path in dispatchTouchEvent.
     */
    private void onIconClicked(View view) {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), false);
    }

    private boolean matchesStreamType(VolumePanelRow row) {
        return row.getStreamType() == this.streamType;
    }

    /**
     * Sends the current seek bar progress so observers can decide whether progress must be
     * reapplied. It runs from progressUpdater after the one-second delay.
     */
    private void sendProgressCheck() {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.streamType)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, this.seekBar.getProgress())
                .build(), false);
    }

    /**
     * Moves the seek bar to the row's converted level. Visible rows animate from the current
     * progress, while hidden rows cancel any running spring and jump straight to the value.
     * Without the cancel, a spring still running could overwrite the jumped value on its next
     * frame.
     */
    private void setProgress(VolumePanelRow row) {
        int progress = convertToLevel(row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        if (row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            if (this.progressAnimation == null) {
                this.progressAnimation = new SpringAnimation(new FloatValueHolder());
                this.progressAnimation.setSpring(new SpringForce());
                // Damping 1.0 is critical damping, so the bar settles without overshooting the
                // target; the minimum visible change of 1 matches whole progress units.
                this.progressAnimation.getSpring().setDampingRatio(1.0f);
                this.progressAnimation.getSpring().setStiffness(450.0f);
                this.progressAnimation.setStartVelocity(0.0f);
                this.progressAnimation.setStartValue((float) this.seekBar.getProgress());
                this.progressAnimation.setMinimumVisibleChange(1.0f);
                this.progressAnimation.addUpdateListener((animation, value, velocity) -> onAnimationUpdate(animation, value, velocity));
            } else {
                // Restarting from the current progress keeps retargeting smooth when a previous
                // animation was interrupted or the user moved the bar.
                this.progressAnimation.setStartValue((float) this.seekBar.getProgress());
            }
            this.progressAnimation.animateToFinalPosition((float) progress);
            return;
        }
        if (this.progressAnimation != null) {
            this.progressAnimation.cancel();
        }
        this.seekBar.setProgress(progress);
    }

    private void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        // Frames are truncated to int, e.g. 699.8 sets progress 699. The hint uses the same
        // truncated value divided by 10, so it tracks the bar during the animation.
        this.seekBar.setProgress((int) value);
        if(HintStreamChecker.isHintStream(this.streamType)) {
            this.progressHint.setText(Integer.toString((int)value / 10));
        }
    }

    private boolean isRowForStream(VolumePanelRow row) {
        return row.getStreamType() == this.streamType;
    }

    private void updateRowDescription(VolumePanelState state, VolumePanelRow row) {
        updateContentDescription(row, state);
    }

    /**
     * Main state handler. Most cases filter on this stream and return; only
     * STATE_UPDATE_PROGRESS_BAR and some STATE_SET_STREAM_VOLUME events break out to
     * updateProgressRows at the end.
     */
    @Override
    public void onChanged(VolumePanelState state) {
        // Refreshes the contexts before every state, whatever its type.
        SoundUtils.refreshContext(this.context, this.baseContext);
        switch (state.getStateType()) {
            case STATE_UPDATE:
                // A visible row refreshes its cached values, slider enablement and descriptions,
                // then posts a progress check to observers on the scheduler instead of notifying
                // them within this callback.
                if (isStreamVisible(state)) {
                    updateEarProtectRows(state);
                    updateSliderEnabledRows(state);
                    updateContentDescriptions(state);
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.streamType)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, this.seekBar.getProgress())
                            .build(), true);
                }
                return;
            // A match breaks out of the switch so the animated progress update at the end runs;
            // other streams return unchanged.
            case STATE_UPDATE_PROGRESS_BAR:
                if (this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    break;
                }
                return;
            // Removing before posting means a burst of these states yields a single check, one
            // second after the last one.
            case STATE_UPDATE_PROGRESS_BAR_LATER:
                if (this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    this.scheduler.removeCallbacks(this.progressUpdater);
                    this.scheduler.postDelayed(this.progressUpdater, 1000L);
                    return;
                }
                return;
            // This case responds only when both stream and display match, so the same stream's row
            // on another display ignores the event. It posts the final progress to observers, then
            // schedules the delayed check.
            case STATE_STOP_SLIDER_TRACKING:
                if (this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)
                        && ((VolumeCustomState) state.getCustomState()).getInt(VolumeCustomState.CustomVolumeIntKey.DISPLAY_ID) == this.context.getDisplay().getDisplayId()) {
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.streamType)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, this.seekBar.getProgress())
                            .build(), true);
                    this.scheduler.removeCallbacks(this.progressUpdater);
                    this.scheduler.postDelayed(this.progressUpdater, 1000L);
                    return;
                }
                return;
            // Panel dismissal drops subscriptions even while the view stays attached. Detach then
            // calls release again, which only repeats the seek bar disposal.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                release();
                return;
            // Recorded so that the coming ACTION_UP is not treated as an icon click.
            case STATE_SEEKBAR_START_PROGRESS:
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == this.streamType) {
                    this.progressStarted = true;
                }
                return;
            case STATE_SEEKBAR_TOUCH_DOWN:
                if (isStreamExpanded(state)) {
                    this.starController.startDown(this.downAnimation, this.upAnimation, true);
                }
                return;
            case STATE_SEEKBAR_TOUCH_UP:
                if (isStreamExpanded(state)) {
                    this.starController.startUp(this.upAnimation, this.downAnimation);
                }
                return;
            // Makes the smart-view seek bar non-focusable and removes its background, then shows
            // the toast.
            case STATE_SMART_VIEW_SEEKBAR_TOUCHED:
                if (this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    this.seekBar.setFocusable(false);
                    this.seekBar.setFocusableInTouchMode(false);
                    this.seekBar.clearFocus();
                    this.seekBar.setBackground(null);
                    showSmartViewToast(state);
                }
                return;
            case STATE_SET_STREAM_VOLUME:
                // The hint text is refreshed from the current progress for every stream-volume
                // event, before any stream or display filter.
                if (HintStreamChecker.isHintStream(this.streamType)) {
                    this.progressHint.setText(Integer.toString(this.seekBar.getProgress() / 10));
                }
                // Only follow volume changes made on another display.
                if (((VolumeCustomState) state.getCustomState()).getInt(VolumeCustomState.CustomVolumeIntKey.DISPLAY_ID) != this.context.getDisplay().getDisplayId()
                        && this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    break;
                }
                return;
            default:
                return;
        }
        // Reached only via the two break paths above; animates each matching row's progress.
        updateProgressRows(state);
    }

    /**
     * Sends an action to every observer. With delayed true the loop is posted to the scheduler and
     * runs later; with false, observers run before this call returns.
     */
    @Override
    public void dispatch(VolumePanelAction action, boolean delayed) {
        if (delayed) {
            this.scheduler.post(() -> notifyObservers(action));
            return;
        }
        Iterator<VolumeObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onChanged(action);
        }
    }

    /**
     * Safe to call more than once: each subscription is disposed once and then nulled, while the
     * seek bar's own disposal runs on every call.
     */
    public void release() {
        VolumeDisposable volumeDisposable = this.rowSubscription;
        if (volumeDisposable != null) {
            volumeDisposable.dispose();
            this.rowSubscription = null;
        }
        VolumeDisposable volumeDisposable2 = this.stateSubscription;
        if (volumeDisposable2 != null) {
            volumeDisposable2.dispose();
            this.stateSubscription = null;
        }
        VolumeSeekBar volumeSeekBar = this.seekBar;
        if (volumeSeekBar != null) {
            volumeSeekBar.disposeSubscriptions();
        }
    }

    // A touch starting on the icon outside the seek bar background is consumed; the click fires on release.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions, such as moves, fall through
        // to normal dispatch with the flags unchanged.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                // Raw coordinates are used because isPointInView compares against on-screen
                // locations.
                if (isTouchInsideIcon(event.getRawX(), event.getRawY())) {
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.streamType).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
                }
                this.iconTouched = false;
                this.progressStarted = false;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancel ends the gesture without an up, so the flags reset here too.
                this.iconTouched = false;
                this.progressStarted = false;
            }
        } else if (isPointInView(this.volumeIcon, event.getRawX(), event.getRawY())) {
            this.iconTouched = true;
            // A down on the icon outside the seek bar background is consumed, so children never
            // see it. A down where icon and background overlap still reaches the seek bar.
            if (!isPointInView(this.seekBarBackground, event.getRawX(), event.getRawY())) {
                return true;
            }
        } else if (this.streamType == VolumePanelValues.STREAM_SMART_VIEW) {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.streamType).build(), false);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sets the row up for one stream. Child views are found by id, so the layout must already be
     * inflated. Subscriptions are made first, then stream type, scheduler and helpers are stored,
     * and the range, progress, hint, accessibility and layout follow. The springs are created
     * last.
     */
    public void bind(Context context, VolumeStateSource stateSource, DelayedRunner workExecutor, VolumePanelRow row, VolumePanelState state, VolumeAnimationHelper controller, ColorProvider resources, SoundAssistantSource featureFlag) {
        this.stateSubscription = stateSource.subscribe(this);
        // Subscribes the state source to this view's actions, which places it in the observers
        // list.
        this.rowSubscription = subscribe(stateSource);
        this.context = context;
        this.scheduler = workExecutor;
        this.streamType = row.getStreamType();
        this.starController = controller;
        this.themeResources = resources;
        this.featureFlags = featureFlag;
        SoundUtils.refreshContext(this.context, this.baseContext);
        this.seekBar = findViewById(R.id.volume_seekbar);
        this.seekBar.bind(this.scheduler, stateSource, this.streamType, this.context.getDisplay().getDisplayId());
        this.volumeIcon = findViewById(R.id.volume_button);
        this.volumeIcon.initialize(stateSource, state, row, this.starController, this.themeResources);
        this.seekBarBackground = findViewById(R.id.volume_seekbar_background);
        // Dual audio applies only when IS_DUAL_AUDIO is set and the active stream is the expected
        // target. That target is the multi-sound stream when IS_MULTI_SOUND_BT is set and the
        // music stream otherwise.
        this.dualAudio = state.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO)
                && (state.isEnabled(VolumePanelState.BooleanStateKey.IS_MULTI_SOUND_BT)
                ? state.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM) == VolumePanelValues.STREAM_MULTI_SOUND
                : state.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM) == VolumePanelValues.STREAM_MUSIC);
        // The bar's range is scaled by 100 for every stream except smart view, e.g. LEVEL_MIN 0
        // and LEVEL_MAX 15 give a range of 0 to 1500.
        int minLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        int maxLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        boolean isSmartView = this.streamType == VolumePanelValues.STREAM_SMART_VIEW;
        if (!isSmartView) {
            minLevel *= 100;
        }
        int min = minLevel;
        if (!isSmartView) {
            maxLevel *= 100;
        }
        int max = maxLevel;
        this.seekBar.semSetMin(min);
        this.seekBar.setMax(max);
        int level = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        // Initial progress uses the same conversion as later updates, but is set directly with
        // animation enabled rather than through the spring.
        this.seekBar.setProgress(convertToLevel(level), true);
        progressHint = (TextView)findViewById(R.id.text_progress_hint);
        progressHint.setTextColor(themeResources.getColor(ColorProvider.ColorRole.ON_PRIMARY));
        VolumeCustomState customState = (VolumeCustomState) state.getCustomState();
        // The hint appears only for hint streams when the custom state's IS_PROGRESS_HINT flag is
        // on; otherwise its visibility is left as inflated.
        if (HintStreamChecker.isHintStream(this.streamType) && customState.getBoolean(VolumeCustomState.CustomVolumeBooleanKey.IS_PROGRESS_HINT)) {
            progressHint.setVisibility(View.VISIBLE);
            progressHint.setText(Integer.toString(convertToLevel(level) / 10));
        }
        boolean isEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        this.seekBar.setEnabled(isEnabled);
        this.iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
        this.label = resolveLabel(row, state);
        // Click handling and descriptions are set up only when SHOW_A11Y_STREAM is on. The
        // accessibility stream's icon is instead hidden from accessibility (value 2 is
        // IMPORTANT_FOR_ACCESSIBILITY_NO).
        if (state.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            if (this.streamType != VolumePanelValues.STREAM_ACCESSIBILITY) {
                this.volumeIcon.setOnClickListener(view -> {
                    onIconClicked(view);
                });
                updateContentDescription(row, state);
                FrameLayout frameLayout = this.volumeIcon;
                // Clickable only when the icon is both enabled and flagged ICON_CLICKABLE at bind
                // time; later state changes do not recompute this.
                frameLayout.setClickable(frameLayout.isEnabled() && this.iconClickable);
            } else {
                this.volumeIcon.setImportantForAccessibility(2);
            }
            this.seekBar.setContentDescription(this.label);
        }
        // Runs after the icon and seek bar are bound, because the layout changes their padding,
        // drawables and size.
        applyExpandedLayout(state);
        this.downAnimation = this.starController.createSpring(this, true);
        this.upAnimation = this.starController.createSpring(this, false);
    }

    /**
     * Null until bind has run.
     */
    public String getLabel() {
        return this.label;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ensures subscriptions end even if the dismissal state never arrives.
        release();
    }

    public RaltaTixRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the base context is stored here; every other field waits for bind.
        this.baseContext = context;
    }

    /**
     * Adds the observer and returns an unsubscriber over the same list. A duplicate subscription
     * adds a second entry, which is then notified twice.
     */
    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> volumeObserver) {
        this.observers.add(volumeObserver);
        return new VolumeUnsubscriber(this.observers, volumeObserver);
    }
}

/*
 * Drives one volume row on the sub/large display: it binds to a row snapshot, shows that stream's
 * header, icon, slider and optional numeric hint, and keeps them in step with incoming
 * VolumePanelState updates. Traffic runs both ways through one state source: the row observes its
 * states, and the source is registered as an observer of the VolumePanelAction objects this row
 * dispatches for touches, icon clicks and progress checks. bind must run before any touch or state
 * arrives, because it sets the views, handler and animations the other methods use. Both
 * subscriptions are dropped on detach or when the panel reports its dismissal completed.
 */
package com.samsung.systemui.volumestar.view.subdisplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumePanelValues;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.VolumeAnimationHelper;
import com.samsung.systemui.volumestar.VolumeCustomState;
import com.samsung.systemui.volumestar.util.HintStreamChecker;
import com.samsung.systemui.volumestar.store.VolumeStateSource;
import com.samsung.systemui.volumestar.common.ColorProvider;
import com.samsung.systemui.volumestar.common.VolumeDisplayProvider;
import com.samsung.systemui.volumestar.common.DelayedRunner;
import com.samsung.systemui.volumestar.common.SoundAssistantSource;
import com.samsung.systemui.volumestar.common.LiveCaptionController;
import com.samsung.systemui.volumestar.statusbar.VolumeIcon;
import com.samsung.systemui.volumestar.view.VolumeSeekBar;
import com.sec.android.soundassistant.utils.SoundUtils;

import java.util.ArrayList;

/**
 * Serves both as a source of actions (subscribe, dispatch) and as an observer of panel states
 * (onChanged).
 */
public class SubLargeDisplayVolumeRowView extends FrameLayout implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    private Context appContext;
    private ViewGroup seekBarContainer;
    private TextView header;
    private VolumeIcon icon;
    private VolumeDisposable stateSubscription;
    private VolumeDisposable rowSubscription;
    private VolumeSeekBar seekBar;
    private VolumeAnimationHelper animationHelper;
    /**
     * Shared with each VolumeUnsubscriber returned by subscribe, so disposing one removes its
     * observer from this same list.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList<>();
    /**
     * Stays -1 until bind copies the row's stream type; every stream filter in this class compares
     * against it.
     */
    private int stream = -1;
    private TextView progressHint;

    private LiveCaptionController vibratorHelper;
    private DelayedRunner handler;

    private SpringAnimation pressInAnimation;
    private SpringAnimation pressOutAnimation;
    private SpringAnimation fadeInAnimation;
    private SpringAnimation fadeOutAnimation;
    private SpringAnimation progressAnimation;

    private ColorProvider themeProvider;
    private VolumeDisplayProvider displayProvider;
    private SoundAssistantSource featureFlags;

    /**
     * Gesture flags: seekBarTracking is set by STATE_SEEKBAR_START_PROGRESS for this stream, and
     * iconTouched is set when a down lands on the icon; together they decide whether an up counts
     * as an icon click.
     */
    private boolean seekBarTracking;
    private boolean iconTouched;
    private boolean iconClickable;
    private boolean dualMode;
    /**
     * True from the first accepted key-down until hideRunnable runs; it keeps repeated key-downs
     * from restarting the fade-in and vibration.
     */
    private boolean keyPressed;

    private final Context context;
    private final Resources resources;

    /**
     * Posted 100 ms after a key-up, so the row fades out only when no new key-down arrives within
     * that window.
     */
    private final Runnable hideRunnable = () -> onKeyReleased();
    /**
     * Posted 1000 ms after progress-related states, then re-posted on each new one, so only the
     * last request in a burst sends a check.
     */
    private Runnable progressCheckRunnable = () -> dispatchProgressCheck();

    public SubLargeDisplayVolumeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.resources = context.getResources();
    }

    /**
     * Reads raw screen coordinates to detect icon clicks itself, then always passes the event on
     * through super so the slider and icon still get their normal touch handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconTouched = false;
                seekBarTracking = false;
                // A down on the icon only arms the click; for the smart-view stream, a down
                // anywhere else tells observers the slider area was touched.
                if (isInsideView(icon, event.getRawX(), event.getRawY())) {
                    iconTouched = true;
                } else if (stream == VolumePanelValues.STREAM_SMART_VIEW) {
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .build(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a click only if the gesture began on the icon, the slider never
                // started tracking, the icon is enabled and clickable, and the finger lifts inside
                // the icon again. The action is delivered synchronously.
                if (isTouchOnIcon(event.getRawX(), event.getRawY())) {
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .build(), false);
                }
                // Both flags reset on every down, up and cancel, so they never carry over into the
                // next gesture.
                iconTouched = false;
                seekBarTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                iconTouched = false;
                seekBarTracking = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Call once after the layout is inflated; it reads the row's level, range and enable flags,
     * wires the child views, and builds the press and fade springs used by later states.
     */
    public void bind(Context context, VolumeStateSource stateSource, VolumePanelRow row, DelayedRunner handler,
                     VolumePanelState panelState, VolumeAnimationHelper animationHelper, boolean dualMode,
                     ColorProvider themeProvider, VolumeDisplayProvider displayProvider, SoundAssistantSource featureFlags, LiveCaptionController vibratorHelper) {
        appContext = context;

        // Two-way wiring: this row listens to the source's states, and the source listens to this
        // row's actions.
        stateSubscription = stateSource.subscribe(this);
        rowSubscription = subscribe(stateSource);
        this.animationHelper = animationHelper;
        this.handler = handler;
        this.themeProvider = themeProvider;
        this.displayProvider = displayProvider;
        this.featureFlags = featureFlags;
        this.vibratorHelper = vibratorHelper;

        boolean hasVibConfig = panelState.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR);

        final int stream = row.getStreamType();
        final int progress = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        final int min = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        final int max = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        final boolean enableSlider = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        final boolean enableIcon = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
        this.dualMode = dualMode;

        this.stream = stream;

        seekBarContainer = findViewById(R.id.volume_seekbar_container);

        icon = findViewById(R.id.volume_row_icon);
        icon.bind(stateSource, panelState, row, animationHelper, this.themeProvider);

        // Click handling is wired only while the accessibility stream is shown; the accessibility
        // row itself is hidden from accessibility services, and when the flag is off no listener
        // is set here at all.
        if (panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            if (stream == VolumePanelValues.STREAM_ACCESSIBILITY) {
                icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                icon.setOnClickListener(this::onIconClick);
                // Clickability is taken from the icon's enabled state at this point combined with
                // the row's ICON_CLICKABLE flag.
                icon.setClickable(icon.isEnabled() && iconClickable);
            }
        }

        // With the slider disabled, the icon follows ICON_ENABLED and is dimmed to 40% alpha when
        // off; with the slider enabled it is always enabled and opaque.
        if (!enableSlider) {
            icon.setEnabled(enableIcon);
            icon.setAlpha(enableIcon ? 1 : 0.4f);
        } else {
            icon.setEnabled(true);
            icon.setAlpha(1);
        }

        seekBar = findViewById(R.id.volume_row_slider);
        seekBar.bind(handler, stateSource, stream, this.displayProvider.getDisplay().getDisplayId());
        // Smart view keeps the raw level range; every other stream gets a range 100 times wider,
        // so a level range of 0 to 15 becomes 0 to 1500 steps.
        if (stream == VolumePanelValues.STREAM_SMART_VIEW) {
            seekBar.semSetMin(min);
            seekBar.setMax(max);
        } else {
            seekBar.semSetMin(min * 100);
            seekBar.setMax(max * 100);
        }
        seekBar.setEnabled(enableSlider);
        // toDisplayLevel scales the stored level into slider units; for the ring stream a level of
        // 7 becomes 700.
        seekBar.setProgress(toDisplayLevel(progress));

        header = findViewById(R.id.volume_row_header);
        header.setText(getHeaderText(row, panelState));
        header.setSelected(true);
        header.setTextColor(this.themeProvider.getColor(ColorProvider.ColorSlot.ON_PRIMARY));

        updateVisibility(row);
        updateLayout(dualMode);

        // Must follow the header setup above, because the non-ring descriptions embed the header
        // text.
        updateIconDescription(row, hasVibConfig);

        seekBar.setContentDescription(header.getText());

        progressHint = findViewById(R.id.text_progress_hint);
        progressHint.setTextColor(this.themeProvider.getColor(ColorProvider.ColorSlot.ON_PRIMARY));
        VolumeCustomState customState = (VolumeCustomState) panelState.getCustomState();
        // The cast assumes the panel's custom state is a VolumeCustomState. The hint shows the
        // slider value divided by 10: a ring level of 7 gives 700 / 10 = "70".
        if (HintStreamChecker.isHintStream(stream) &&
                customState.isEnabled(VolumeCustomState.CustomVolumeBooleanKey.IS_PROGRESS_HINT)) {
            progressHint.setVisibility(View.VISIBLE);
            progressHint.setText(Integer.toString(toDisplayLevel(progress) / 10));
        }

        setLayoutDirection(this.context.getResources().getConfiguration().getLayoutDirection());

        // The dual-audio row starts hidden and is revealed only by STATE_ARROW_RIGHT_CLICKED.
        if (row.getStreamType() == VolumePanelValues.STREAM_DUAL_AUDIO) {
            setVisibility(GONE);
        }

        // In dual mode the press spring scales only the slider container; otherwise it scales the
        // whole row. The fade springs always act on the whole row.
        pressInAnimation = animationHelper.createPressAnimation(dualMode ? seekBarContainer : this, true);
        pressOutAnimation = animationHelper.createPressAnimation(dualMode ? seekBarContainer : this, false);
        fadeInAnimation = animationHelper.createFadeAnimation(this, true);
        fadeOutAnimation = animationHelper.createFadeAnimation(this, false);
    }

    public int getStream() {
        return stream;
    }

    /**
     * Stops state delivery once the view leaves the window; releaseSubscriptions nulls each
     * handle, so a later dismiss-completed state does not dispose twice.
     */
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

    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            case STATE_UPDATE:
                updateHeaders(state);
                updateIcons(state);
                // After each full update, a throttled check is sent carrying the slider's current
                // progress.
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekBar.getProgress())
                        .build(), true);
                break;
            case STATE_UPDATE_PROGRESS_BAR:
                if (stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    updateProgressBars(state);
                }
                break;
            case STATE_UPDATE_PROGRESS_BAR_LATER:
                if (stream != state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    return;
                }
                // Remove-then-post restarts the one-second wait, so several requests in quick
                // succession produce a single check one second after the last.
                handler.remove(progressCheckRunnable);
                handler.postDelayed(progressCheckRunnable, 1000L);
                break;
            case STATE_STOP_SLIDER_TRACKING:
                if (stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // When dragging stops, the final slider value is reported through the handler
                    // and a follow-up check is scheduled for one second later.
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekBar.getProgress())
                            .build(), true);
                    handler.remove(progressCheckRunnable);
                    handler.postDelayed(progressCheckRunnable, 1000L);
                }
                break;
            case STATE_ARROW_RIGHT_CLICKED:
                // The arrows switch between the dual-audio row and all other rows: right shows
                // only dual audio, left shows everything but dual audio.
                if (stream == VolumePanelValues.STREAM_DUAL_AUDIO) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
                break;
            case STATE_ARROW_LEFT_CLICKED:
                if (stream == VolumePanelValues.STREAM_DUAL_AUDIO) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                break;
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                releaseSubscriptions();
                break;
            case STATE_SEEKBAR_START_PROGRESS:
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == stream) {
                    // Marks the drag as started so the coming touch-up is not taken for an icon
                    // click.
                    seekBarTracking = true;
                }
                break;
            case STATE_SEEKBAR_TOUCH_DOWN:
                animationHelper.startPressIn(pressInAnimation, pressOutAnimation, dualMode);
                break;
            case STATE_SEEKBAR_TOUCH_UP:
                animationHelper.startPressOut(pressOutAnimation, pressInAnimation);
                break;

            case STATE_SET_STREAM_VOLUME:
                if (HintStreamChecker.isHintStream(stream)) {
                    progressHint.setText(Integer.toString(seekBar.getProgress() / 10));
                }
                break;
            case STATE_KEY_EVENT:
                // Key handling is skipped in dual mode, in the expanded panel, or when the active
                // stream's slider is disabled.
                if (!isActiveStreamEnabled(state)) {
                    return;
                }
                // A key-down cancels any pending fade-out; only the first down of a press vibrates
                // and fades in. A key-up schedules the fade-out 100 ms later, and a key-up with no
                // press in progress is ignored.
                if (state.isEnabled(VolumePanelState.BooleanStateKey.IS_KEY_DOWN)) {
                    handler.remove(hideRunnable);
                    if (!keyPressed) {
                        onKeyPressStart(state);
                    }
                    keyPressed = true;
                } else if (keyPressed) {
                    handler.remove(hideRunnable);
                    handler.postDelayed(hideRunnable, 100L);
                }
                break;
        }
    }

    /**
     * Checks the panel's active stream, not this row's stream: the first row whose type equals
     * ACTIVE_STREAM supplies SLIDER_ENABLED, and the result is false when no row matches.
     */
    private boolean isActiveStreamEnabled(VolumePanelState state) {
        int activeStream = state.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM);
        boolean enabled = (boolean) state.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == activeStream)
                .map(row -> row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED))
                .findFirst().orElse(false);
        return !dualMode &&
                !state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) &&
                enabled;
    }

    private void onKeyPressStart(VolumePanelState state) {
        // Skips vibration when the panel reports one already in progress.
        if (!state.isEnabled(VolumePanelState.BooleanStateKey.IS_VIBRATING)) {
            vibratorHelper.vibrate();
        }
        animationHelper.startFadeIn(fadeInAnimation, fadeOutAnimation);
    }

    /**
     * Runs from hideRunnable; clearing keyPressed lets the next key-down start a fresh fade-in.
     */
    private void onKeyReleased() {
        keyPressed = false;
        animationHelper.startFadeOut(fadeOutAnimation, fadeInAnimation);
    }

    /**
     * These three helpers apply a change to every row in the state whose type equals this row's
     * stream; with no match nothing happens.
     */
    private void updateIcons(VolumePanelState state) {
        state.getVolumeRowList().stream().filter(row -> matchesStream(row))
                .forEach(row -> updateIcon(state, row));
    }

    private void updateHeaders(VolumePanelState state) {
        state.getVolumeRowList().stream().filter(row -> matchesHeaderStream(row))
                .forEach(row -> updateHeader(state, row));
    }

    private void updateProgressBars(VolumePanelState state) {
        state.getVolumeRowList().stream().filter(row -> isStreamRow(row))
                .forEach(row -> refreshProgress(row));
    }

    /**
     * A null label leaves the header as it is, and text equal to what is shown is not set again.
     */
    private void updateHeader(VolumePanelState state, VolumePanelRow row) {
        String text = getHeaderText(row, state);
        if (text == null) {
            return;
        }
        if (!text.contentEquals(header.getText())) {
            header.setText(getHeaderText(row, state));
        }
    }

    private void updateIcon(VolumePanelState state, VolumePanelRow row) {
        updateIconDescription(row, state.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR));
    }

    /**
     * Chooses the icon's spoken action. Ring: icon type 0 gives the "to sound" text, any other
     * type gives "to vibrate" or "to mute" depending on vibrator support. Other streams: icon type
     * 1, a muted row or a level of 0 gives "to unmute", else "to mute", each with the header text
     * inserted.
     */
    private void updateIconDescription(VolumePanelRow row, boolean hasVibConfig) {
        int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        String contentDescription;

        if (stream == VolumePanelValues.STREAM_RING) {
            if (iconType == 0) {
                contentDescription = this.context.getString(R.string.volume_icon_content_description_ringtone_to_sound);
            } else {
                contentDescription = hasVibConfig ?
                        this.context.getString(R.string.volume_icon_content_description_ringtone_to_vib) :
                        this.context.getString(R.string.volume_icon_content_description_ringtone_to_mute);
            }
        } else {
            if (iconType == 1 ||
                    row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) ||
                    row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0) {
                contentDescription = this.context.getString(
                        R.string.volume_icon_content_description_to_unmute, header.getText());
            } else {
                contentDescription = this.context.getString(
                        R.string.volume_icon_content_description_to_mute, header.getText());
            }
        }
        if (icon != null) {
            icon.setContentDescription(contentDescription);
        }
    }

    /**
     * The three predicates below are identical; each compares the row's stream type with this
     * row's stream.
     */
    private boolean matchesHeaderStream(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    private boolean matchesStream(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    private boolean isStreamRow(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    /**
     * Sends the row's latest level through setProgress.
     */
    private void refreshProgress(VolumePanelRow row) {
        setProgress(row);
    }

    /**
     * Styles the row for dual or single mode: label visibility, slider drawables and background,
     * slider width and side margins.
     */
    private void updateLayout(boolean dualMode) {
        ViewGroup labelLayout = findViewById(R.id.sub_display_dual_volume_icon_label);
        // The icon label below the slider is visible only in dual mode.
        labelLayout.setVisibility(dualMode ? VISIBLE : GONE);

        ViewGroup mSeekBackground = findViewById(R.id.volume_seekbar_background);
        if (dualMode) {
            // Dual mode drops the slider background and picks the expanded progress drawable;
            // reduced transparency is used only when the device supports it and the setting is on.
            mSeekBackground.setBackground(null);
            seekBar.setProgressDrawable((SoundUtils.isReduceTransparencySupported() && featureFlags.isReduceTransparencyEnabled()) ?
                    themeProvider.getDrawable(ColorProvider.DrawableSlot.EXPAND_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY) :
                    themeProvider.getDrawable(ColorProvider.DrawableSlot.EXPAND_SEEK_BAR_PROGRESS_BLUR));
        } else {
            if (SoundUtils.isReduceTransparencySupported() && featureFlags.isReduceTransparencyEnabled()) {
                seekBar.setProgressDrawable(themeProvider.getDrawable(ColorProvider.DrawableSlot.SINGLE_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY));
                mSeekBackground.setBackground(themeProvider.getDrawable(ColorProvider.DrawableSlot.SINGLE_SEEK_BAR_BACKGROUND_REDUCE_TRANSPARENCY));
            } else {
                seekBar.setProgressDrawable(themeProvider.getDrawable(ColorProvider.DrawableSlot.SINGLE_SEEK_BAR_PROGRESS));
                mSeekBackground.setBackground(themeProvider.getDrawable(ColorProvider.DrawableSlot.SINGLE_SEEK_BAR_BACKGROUND_BLUR));
            }
        }

        int seekBarWidth = context.getResources().getDimensionPixelSize(
                dualMode ? R.dimen.volume_sub_large_display_dual_seek_bar_width :
                        R.dimen.volume_sub_large_display_seek_bar_width);

        // On a Sero device, a portrait-shaped display with a rotation other than 0 switches to the
        // Sero width variants.
        if (SoundUtils.isSeroDevice(context)) {
            Display display = displayProvider.getDisplay();
            if (display != null) {
                Point point = new Point();
                display.getRealSize(point);
                int rotation = display.getRotation();
                if (point.x < point.y && rotation != Surface.ROTATION_0) {
                    seekBarWidth = context.getResources().getDimensionPixelSize(
                            dualMode ? R.dimen.volume_sub_large_display_dual_seek_bar_width_sero :
                                    R.dimen.volume_sub_large_display_seek_bar_width_sero);
                }
            }
        }

        // The cast requires the container's parent to be a LinearLayout. Dual mode applies the
        // same margin on both sides; single mode clears both.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekBarContainer.getLayoutParams();
        params.width = seekBarWidth;
        params.setMarginStart(dualMode ? context.getResources().getDimensionPixelSize(
                R.dimen.volume_sub_large_display_dual_seek_bar_margin) : 0);
        params.setMarginEnd(dualMode ? context.getResources().getDimensionPixelSize(
                R.dimen.volume_sub_large_display_dual_seek_bar_margin) : 0);
        seekBarContainer.setLayoutParams(params);
    }

    /**
     * The dual-audio row is skipped here so that its visibility stays under control of the bind
     * step and the arrow states.
     */
    public void updateVisibility(VolumePanelRow row) {
        if (row.getStreamType() != VolumePanelValues.STREAM_DUAL_AUDIO) {
            setVisibility(row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY) ? VISIBLE : GONE);
        }
    }

    /**
     * Nulling each handle after dispose makes repeated calls do nothing.
     */
    private void releaseSubscriptions() {
        if (stateSubscription != null) {
            stateSubscription.dispose();
            stateSubscription = null;
        }

        if (rowSubscription != null) {
            rowSubscription.dispose();
            rowSubscription = null;
        }
    }

    /**
     * Only music, dual audio, multi sound and smart view pass the level through unchanged; any
     * other stream is multiplied by 100, so a level of 3 becomes 300.
     */
    private int toDisplayLevel(int progress) {
        return (stream != VolumePanelValues.STREAM_MUSIC
                && stream != VolumePanelValues.STREAM_DUAL_AUDIO
                && stream != VolumePanelValues.STREAM_MULTI_SOUND
                && stream != VolumePanelValues.STREAM_SMART_VIEW)
                ? progress * 100 : progress;
    }

    /**
     * A hidden row jumps straight to the new value, while a visible row glides there on a spring.
     */
    private void setProgress(VolumePanelRow row) {
        int progress = toDisplayLevel(row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));

        if (!row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            // handle when progress change after hidden
            if (progressAnimation != null) {
                // Cancelling first keeps a stale animation from overwriting the value set next.
                progressAnimation.cancel();
            }
            seekBar.setProgress(progress);
            return;
        }

        // Created once and reused. Damping 1 means no overshoot past the target; a minimum visible
        // change of 1 matches one slider step.
        if (progressAnimation == null) {
            progressAnimation = new SpringAnimation(new FloatValueHolder());
            progressAnimation.setSpring(new SpringForce());
            progressAnimation.getSpring().setDampingRatio(1f);
            progressAnimation.getSpring().setStiffness(450f);
            progressAnimation.setStartVelocity(0f);
            progressAnimation.setStartValue(seekBar.getProgress());
            progressAnimation.setMinimumVisibleChange(1f);
            progressAnimation.addUpdateListener((animation, value, velocity) -> onAnimationUpdate(animation, value, velocity));
        } else {
            // Each new target starts from what the slider currently shows, so a drag or jump in
            // between is not undone.
            progressAnimation.setStartValue(seekBar.getProgress());
        }

        // Retargets a running animation rather than restarting it from zero.
        progressAnimation.animateToFinalPosition(progress);
    }

    /**
     * Each frame truncates the spring value to whole slider steps; a hint stream also shows that
     * value divided by 10, so 456.7 shows "45".
     */
    private void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        seekBar.setProgress((int) value);
        if (HintStreamChecker.isHintStream(stream)) {
            progressHint.setText(Integer.toString((int) value / 10));
        }
    }

    private String getHeaderText(VolumePanelRow row, VolumePanelState state) {
        return HintStreamChecker.getLabel(appContext, context, row, state);
    }

    /**
     * All five conditions must hold at touch-up; a drag that started on the icon is rejected
     * through seekBarTracking.
     */
    private boolean isTouchOnIcon(float rawX, float rawY) {
        return !seekBarTracking && iconTouched && icon.isEnabled() &&
                iconClickable && isInsideView(icon, rawX, rawY);
    }

    /**
     * Compares raw screen coordinates against the view's on-screen bounds; the comparisons are
     * strict, so a point exactly on an edge counts as outside.
     */
    private boolean isInsideView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return x > location[0]
                && x < location[0] + view.getWidth()
                && y > location[1]
                && y < location[1] + view.getHeight();
    }

    /**
     * Sends the same icon-click action as the touch path and delivers it synchronously.
     */
    private void onIconClick(View v) {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), false);
    }

    private void notifyObservers(VolumePanelAction action) {
        for (VolumeObserver<VolumePanelAction> observer : this.observers) {
            observer.onChanged(action);
        }
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean withThrottled) {
        if (withThrottled) {
            handler.post(() -> notifyObservers(action));
        } else {
            for (VolumeObserver<VolumePanelAction> observer : this.observers) {
                observer.onChanged(action);
            }
        }
    }

    /**
     * Runs from progressCheckRunnable after its delay and reports the slider progress at that
     * moment, delivered immediately rather than re-posted.
     */
    private void dispatchProgressCheck() {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekBar.getProgress())
                .build(), false);
    }
}

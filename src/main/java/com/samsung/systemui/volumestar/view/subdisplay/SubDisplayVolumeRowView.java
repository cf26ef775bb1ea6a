/*
 * Renders one volume row on a secondary display, made up of a header label, a slider and an icon,
 * and keeps it in step with panel state while reporting slider gestures back as actions. bind
 * links the view to a state source in both directions: the view observes panel states, and the
 * source observes the view's actions. Both links are dropped when the panel finishes dismissing or
 * when the view leaves the window. States that name this row's stream move the slider and refresh
 * the header, the icon description and the ear-protect marker. bind must run before any state or
 * gesture arrives, because it assigns the slider, header, runner and stream.
 */
package com.samsung.systemui.volumestar.view.subdisplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.samsung.systemui.volumestar.util.HintStreamChecker;
import com.samsung.systemui.volumestar.store.VolumeStateSource;
import com.samsung.systemui.volumestar.handler.DelayedRunner;
import com.samsung.systemui.volumestar.statusbar.VolumeIcon;

import java.util.ArrayList;

/**
 * Acts both as a source of panel actions for its subscribers and as an observer of panel states.
 */
public class SubDisplayVolumeRowView extends LinearLayout implements VolumeObservable<VolumePanelAction>,
        VolumeObserver<VolumePanelState> {
    /**
     * Reused across progress updates: it is created on the first visible update and retargeted
     * after that.
     */
    private ObjectAnimator progressAnimator;
    private final Context context;
    /**
     * Set in bind and passed to the stream-label lookup together with this view's own context.
     */
    private Context hostContext;
    private TextView header;
    private SeekBar slider;
    /**
     * Assigned only when bound without the dual icon-label layout; otherwise it stays null and the
     * labelled ImageButton receives the description.
     */
    private VolumeIcon icon;
    // -1 until the view is bound to a row
    private int stream = -1;
    /**
     * Receivers of this view's actions, such as the state source added during bind.
     */
    private ArrayList<VolumeObserver> observers;
    /**
     * Handle for this view's subscription to the state source's panel states.
     */
    private VolumeDisposable rowStateDisposable;
    /**
     * Handle for the state source's subscription to this view's actions.
     */
    private VolumeDisposable actionDisposable;
    /**
     * Single-color tints built once in the constructor; progressTint is also applied to the thumb.
     */
    private ColorStateList progressTint;
    private ColorStateList progressBackgroundTint;
    private ColorStateList mutedTint;
    /**
     * Last destination of the progress animation, used to drop a repeated request while the
     * animation runs.
     */
    private int targetProgress;
    private ColorStateList earShockTint;
    /**
     * Starts at 0, so a row whose ear-protect level is 0 never triggers the slider overlap call.
     */
    private int earProtectLevel;
    private final Resources resources;
    private DelayedRunner delayedRunner;
    /**
     * Kept as one instance so remove can cancel an earlier pending check before a new one is
     * posted.
     */
    private final Runnable progressCheckRunnable = this::checkProgress;

    /**
     * Builds the tints eagerly; subviews are looked up only in bind.
     */
    public SubDisplayVolumeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.observers = new ArrayList<>();
        this.context = context;
        progressTint = createTint(context.getResources()
                .getColor(R.color.sub_display_volume_progress_color, null));
        progressBackgroundTint = createTint(context.getResources()
                .getColor(R.color.sub_display_volume_progress_bg_color, null));
        mutedTint = createTint(context.getResources().getColor(
                R.color.volume_star_tw_ic_audio_sound_icon_muted_color, null));
        earShockTint = createTint(context.getResources()
                .getColor(R.color.sub_display_volume_progress_earshock_color, null));
        resources = context.getResources();
    }

    /**
     * For the ring stream, icon type 0 gives the to-sound text, and any other type gives
     * to-vibrate when hasVibrator is true or to-mute when it is false. For other streams, the
     * to-mute text is chosen only when the type is not 1, the row is not muted and its real level
     * is non-zero; a muted row or level 0 gives to-unmute. Both of those texts embed the header
     * text, so header must be set first.
     */
    private void setIconDescription(VolumePanelRow row, boolean hasVibrator) {
        String description;
        boolean isRingStream;
        int type = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);

        isRingStream = (stream == VolumePanelValues.STREAM_RING);
        if (isRingStream) {
            int desRes = (type == 0) ?
                    R.string.volume_icon_content_description_ringtone_to_sound :
                    hasVibrator ? R.string.volume_icon_content_description_ringtone_to_vib :
                            R.string.volume_icon_content_description_ringtone_to_mute;
            description = context.getString(desRes);
        } else if (type != 1 &&
                !row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) &&
                row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0) {
            description = context.getString(
                    R.string.volume_icon_content_description_to_mute, header.getText());
        } else {
            description = context.getString(
                    R.string.volume_icon_content_description_to_unmute, header.getText());
        }
        if (icon != null) {
            icon.setContentDescription(description);
        } else {
            // Without a VolumeIcon, the dual icon-label button receives the description instead.
            ImageButton imageButton = (ImageButton) findViewById(R.id.volume_row_icon_with_label);
            imageButton.setContentDescription(description);
        }
    }

    /**
     * Only rows whose stream equals this view's stream are used; if several rows share it, each is
     * applied in list order and the last one wins.
     */
    private void updateIconDescriptions(VolumePanelState state) {
        state.getVolumeRowList().stream().filter(this::isCurrentStream)
                .forEach(row -> updateVibratorDescription(state, row));
    }

    private boolean isCurrentStream(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    private void updateVibratorDescription(VolumePanelState state, VolumePanelRow row) {
        setIconDescription(row, state.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR));
    }

    private void updateEarProtectLevels(VolumePanelState state) {
        state.getVolumeRowList().stream()
                .filter(this::isCurrentStreamForEarProtect)
                .forEach(this::setEarProtectLevel);
    }

    private boolean isCurrentStreamForEarProtect(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    /**
     * Touches the slider only when the level actually changes.
     */
    private void setEarProtectLevel(VolumePanelRow row) {
        final int newEarProtectLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        if (newEarProtectLevel != earProtectLevel) {
            earProtectLevel = newEarProtectLevel;
            slider.semSetOverlapPointForDualColor(earProtectLevel);
        }
    }

    /**
     * A single empty state set matches every view state, so the tint is one fixed color.
     */
    private ColorStateList createTint(int color) {
        int[][] states = new int[][]{new int[0]};
        int[] colors = new int[]{color};
        return new ColorStateList(states, colors);
    }

    /**
     * Animates the slider to the row's level when the row is visible and jumps there directly when
     * it is not. Example: a ring row at level 5 targets 500; if the animator is already running
     * toward 500, the call returns early. Otherwise the running animation is cancelled and
     * restarted from the slider's current position, so a new target mid-animation continues from
     * where the thumb is.
     */
    private void setProgress(VolumePanelRow row) {
        final int progress = toSliderValue(row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        if (row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            if (progressAnimator != null && progressAnimator.isRunning() && targetProgress == progress) {
                // nothing to do for duplicated request
                return;
            }
            if (progressAnimator == null) {
                progressAnimator = ObjectAnimator.ofInt(slider, "progress",
                        slider.getProgress(), progress);
                progressAnimator.setInterpolator(new DecelerateInterpolator());
            } else {
                progressAnimator.cancel(); // stop existing animator and prepare for the update
                progressAnimator.setIntValues(slider.getProgress(), progress);
            }
            targetProgress = progress;
            // The duration is reset before every start, giving an 80 ms glide.
            progressAnimator.setDuration(80);
            progressAnimator.start();
        } else {
            // Cancelling first stops a running animation from overwriting the direct value
            // afterwards.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            slider.setProgress(progress);
        }
    }

    private boolean isCurrentStreamForProgress(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    /**
     * Adapter that lets the stream filter hand rows to setProgress by method reference.
     */
    private void setProgressFromRowWrapper(VolumePanelRow row) {
        setProgress(row);
    }

    private void updateProgress(VolumePanelState state) {
        state.getVolumeRowList().stream()
                .filter(this::isCurrentStreamForProgress)
                .forEach(this::setProgressFromRowWrapper);
    }

    /**
     * When requested, shows the combined icon-and-label layout and hides the plain icon; otherwise
     * it only hides the combined layout and leaves the plain icon's visibility as it is.
     */
    private void setDualIconLabel(boolean isDualIconLabel) {
        ViewGroup dualIconLabelLayout =
                findViewById(R.id.sub_display_dual_volume_icon_label);
        if (isDualIconLabel) {
            VolumeIcon icon = findViewById(R.id.volume_row_icon);
            icon.setVisibility(View.GONE);
            dualIconLabelLayout.setVisibility(View.VISIBLE);
        } else {
            dualIconLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each handle is nulled after disposing, so the dismissal and detach paths can both call this
     * and each disposable is disposed only once.
     */
    private void releaseSubscriptions() {
        if (rowStateDisposable != null) {
            rowStateDisposable.dispose();
            rowStateDisposable = null;
        }
        if (actionDisposable != null) {
            actionDisposable.dispose();
            actionDisposable = null;
        }
    }

    private void updateHeaders(VolumePanelState state) {
        state.getVolumeRowList().stream()
                .filter(this::isCurrentStreamForHeader)
                .forEach(currentRow -> updateHeaderText(state, currentRow));
    }

    private boolean isCurrentStreamForHeader(VolumePanelRow row) {
        return row.getStreamType() == stream;
    }

    /**
     * Skips setText when the label is null or unchanged, so the header is not reset needlessly.
     */
    private void updateHeaderText(VolumePanelState state, VolumePanelRow currentRow) {
        String newText = getRowText(currentRow, state);
        if (newText != null && !newText.contentEquals(header.getText())) {
            header.setText(getRowText(currentRow, state));
        }
    }

    /**
     * Example: a ring-stream level of 7 becomes 700, while a music-stream value of 700 stays 700.
     */
    private int toSliderValue(int levelUiValue) {
        // media-like streams already use the slider scale, the others are scaled by 100
        return stream != VolumePanelValues.STREAM_MUSIC && stream != VolumePanelValues.STREAM_DUAL_AUDIO
                && stream != VolumePanelValues.STREAM_MULTI_SOUND && stream != VolumePanelValues.STREAM_SMART_VIEW
                ? levelUiValue * 100 : levelUiValue;
    }

    /**
     * The label comes from the hint checker, which receives both the host context and this view's
     * context.
     */
    private String getRowText(VolumePanelRow row, VolumePanelState state) {
        return HintStreamChecker.getStreamLabel(hostContext, context, row, state);
    }

    /**
     * Progress-related states are honored only when their stream equals this row's stream. A
     * general update refreshes the ear-protect marker, header and icon text. It then posts a check
     * action carrying the slider's current progress, so the source can decide whether the slider
     * needs correcting.
     */
    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            case STATE_UPDATE_PROGRESS_BAR:
                if (stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    updateProgress(state);
                }
                break;
            // Removing before posting debounces the check: a burst of these states leads to a
            // single check, one second after the last one.
            case STATE_UPDATE_PROGRESS_BAR_LATER:
                if (stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    delayedRunner.remove(progressCheckRunnable);
                    delayedRunner.postDelayed(progressCheckRunnable, 1000);
                }
                break;
            case STATE_UPDATE:
                updateEarProtectLevels(state);
                updateHeaders(state);
                updateIconDescriptions(state);
                dispatch(new VolumePanelAction.Builder(
                                VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, slider.getProgress())
                                .build(),
                        true);
                break;
            // The right arrow shows only the dual-audio row and hides every other row; the left
            // arrow below does the reverse.
            case STATE_ARROW_RIGHT_CLICKED:
                if (stream == VolumePanelValues.STREAM_DUAL_AUDIO) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
                break;
            case STATE_ARROW_LEFT_CLICKED:
                if (stream == VolumePanelValues.STREAM_DUAL_AUDIO){
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                break;
            // When the user lets go, the final slider position is posted as a progress update, and
            // a progress check is scheduled one second later, replacing any pending one.
            case STATE_STOP_SLIDER_TRACKING:
                if (stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    dispatch(new VolumePanelAction.Builder(
                                    VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                                    .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS,
                                            slider.getProgress())
                                    .build(),
                            true);
                    delayedRunner.remove(progressCheckRunnable);
                    delayedRunner.postDelayed(progressCheckRunnable, 1000);
                }
                break;
            // Drops both subscriptions once the panel has finished dismissing.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                releaseSubscriptions();
                break;
        }
    }

    /**
     * Runs from the delayed runner, so it notifies observers immediately instead of posting again.
     */
    private void checkProgress() {
        dispatch(new VolumePanelAction.Builder(
                VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, slider.getProgress())
                .build(),
                false);
    }

    /**
     * Dual-audio rows are skipped here; their visibility follows the arrow states and the explicit
     * hide at the end of bind.
     */
    public void updateVisibility(VolumePanelRow row){
        if (row.getStreamType() != VolumePanelValues.STREAM_DUAL_AUDIO) {
            setVisibility(row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Iterates the live list, so subscribing from inside an observer's onChanged would throw
     * ConcurrentModificationException.
     */
    private void notifyObservers(VolumePanelAction action) {
        for (VolumeObserver observer : observers) {
            observer.onChanged(action);
        }
    }

    @Override
    public void dispatch(VolumePanelAction action, final boolean postDelay) {
        if (postDelay) {
            delayedRunner.post(() -> notifyObservers(action));
        } else {
            notifyObservers(action);
        }
    }

    /**
     * Subscribes both ways first, then stores the runner and the stream before any lookup that
     * reads them. The header text is set before the icon and slider descriptions that read it, and
     * the dual-audio row is hidden only after the general visibility update.
     */
    public void bind(Context hostContext, VolumeStateSource rowSource, VolumePanelRow row,
                     DelayedRunner delayedRunner, VolumePanelState currentState,
                     VolumeAnimationHelper animationHelper, boolean isDualIconLabel) {
        rowStateDisposable = rowSource.subscribe(this);
        actionDisposable = subscribe(rowSource);
        this.hostContext = hostContext;
        this.delayedRunner = delayedRunner;
        boolean hasVibrator = currentState.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR);
        this.stream = row.getStreamType();
        int currentLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        int min = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        int max = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        boolean sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        boolean iconEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        if (isDualIconLabel){
            ImageButton iconButton = findViewById(R.id.volume_row_icon_with_label);
            iconButton.setClickable(false);
        } else {
            icon = findViewById(R.id.volume_row_icon);
            icon.initialize(rowSource, currentState, row, animationHelper, null);
            icon.setClickable(false);
            // With the slider disabled, the icon mirrors the icon-enabled flag and is drawn at 40%
            // opacity when that flag is off.
            if (!sliderEnabled) { // dimmed case
                icon.setEnabled(iconEnabled);
                icon.setAlpha(iconEnabled ? 1.0f : 0.4f);
            } else {
                icon.setEnabled(true);
                icon.setAlpha(1.0f);
            }
        }

        slider = findViewById(R.id.volume_row_slider);
        slider.setProgressTintList(progressTint);
        slider.setProgressBackgroundTintList(progressBackgroundTint);
        slider.setThumbTintList(progressTint);
        // Smart view keeps the row's raw range; every other stream's range is multiplied by 100,
        // so 0 to 15 becomes 0 to 1500.
        if (stream == VolumePanelValues.STREAM_SMART_VIEW) {
            slider.semSetMin(min);
            slider.setMax(max);
        } else {
            slider.semSetMin(min * 100);
            slider.setMax(max * 100);
        }
        slider.setOnSeekBarChangeListener(new SeekBarListener());
        slider.setEnabled(sliderEnabled);
        slider.setProgress(toSliderValue(currentLevel));
        // Returning true consumes every touch event on the slider here, so touches are not passed
        // on to the seek bar's own handling.
        slider.setOnTouchListener((v, event) -> true);
        // Applies the ear-protect marker only if the row's level differs from the stored one.
        setEarProtectLevel(row);
        header = (TextView) findViewById(R.id.volume_row_header);
        header.setText(getRowText(row, currentState));
        header.setSelected(true);
        updateVisibility(row);
        setDualIconLabel(isDualIconLabel);
        setIconDescription(row, hasVibrator);
        slider.setContentDescription(header.getText());
        // Matches the row's layout direction to the current configuration, such as right-to-left
        // locales.
        setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());

        // Dual-audio rows start hidden and are shown again only by a right-arrow state.
        if (row.getStreamType() == VolumePanelValues.STREAM_DUAL_AUDIO){
            setVisibility(View.GONE);
        }
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }

    public int getStream() {
        return stream;
    }

    /**
     * Releasing here means a detached row no longer receives states or sends actions.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseSubscriptions();
    }

    /**
     * Turns seek bar callbacks into actions tagged with this row's stream and the FROM_OUTSIDE
     * flag.
     */
    private final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user changes are reported; programmatic setProgress calls and animator updates
            // are not echoed back as actions.
            if (fromUser) {
                dispatch(new VolumePanelAction.Builder(
                                VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress)
                                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                                .build(),
                        false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dispatch(new VolumePanelAction.Builder(
                            VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .build(),
                    false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Posted through the runner, unlike the start and progress actions, which are sent
            // immediately.
            dispatch(new VolumePanelAction.Builder(
                            VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .build(),
                    true);
        }
    }
}

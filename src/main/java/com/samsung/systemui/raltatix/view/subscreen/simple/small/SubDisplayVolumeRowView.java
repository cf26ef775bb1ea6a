/*
 * A single volume row on the sub display, made of an icon or labelled icon button, a header and a
 * SeekBar, driven by a VolumePanelRow and VolumePanelState. bind must run first: it subscribes
 * actionHandler, records the stream type and fills in the slider, icon, header, visibility and
 * content descriptions. After that, onChanged receives state updates through VolumeObserver and
 * switches on the state type. Depending on the type it runs filtered passes over the row list,
 * dispatches progress actions carrying the slider's current value, reschedules hideHandler or
 * toggles visibility. setProgress animates the slider toward a row's level, and updateProgress
 * exposes it outside the class. The subscription ends on detach or on one state type.
 */
package com.samsung.systemui.raltatix.view.subscreen.simple.small;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.SharedRunnable;

import views.PanelCallback;
import views.StoreInteractor;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;

import app.audio.device.MainHandlerKt;

import app.graphics.VolumeTouchListener;

import listeners.Check;
import listeners.RowConsumer;
import listeners.RowPredicate;
import listeners.RowStateConsumer;

import labels.ProgressTextVisibility;

public class SubDisplayVolumeRowView extends LinearLayout implements VolumeObserver {
    /**
     * Fixed at 0 by the static initializer below.
     */
    public static final int DEFAULT_VALUE;
    public final StoreInteractor actionHandler = new StoreInteractor(this, null);
    public final Context context;
    /**
     * Last ear-protect level pushed to the slider; it starts at 0, so a row whose level is 0 never
     * triggers the first update.
     */
    public int earProtectLevel;
    public final ColorStateList progressBackgroundTint;
    /**
     * Created lazily on the first visible progress change and reused afterwards, so at most one
     * progress animation exists per row.
     */
    public ObjectAnimator progressAnimator;
    public final SharedRunnable hideHandler = new SharedRunnable(27, this);
    public final ColorStateList progressTint;
    public Context rowContext;
    /**
     * Stays -1 until bind copies the row's stream; every stream comparison in onChanged depends on
     * that copy.
     */
    public int streamType = -1;
    /**
     * Progress the running animation is heading to, used to ignore repeated requests for the same
     * value.
     */
    public int targetProgress;
    public TextView header;
    public VolumeIcon icon;
    public SeekBar slider;

    static {
        DEFAULT_VALUE = 0;
    }

    public SubDisplayVolumeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Each tint wraps one resource color into a list that applies in every view state.
        this.progressTint = createTintList(context.getResources().getColor(R.color.sub_display_volume_progress_color, null));
        this.progressBackgroundTint = createTintList(context.getResources().getColor(R.color.sub_display_volume_progress_bg_color, null));
        final int muted_color = context.getResources().getColor(R.color.volume_star_tw_ic_audio_sound_icon_muted_color, null);
        createTintList(muted_color);
        final int earshock_color = context.getResources().getColor(R.color.sub_display_volume_progress_earshock_color, null);
        createTintList(earshock_color);
        context.getResources();
    }

    /**
     * Static entry point so code outside this class can reach the private setProgress.
     */
    public static void updateProgress(SubDisplayVolumeRowView view, VolumePanelRow row) {
        view.setProgress(row);
    }

    public static ColorStateList createTintList(int color) {
        // The only state set is empty, which matches any state, so the one color is used whether
        // the view is pressed, disabled or otherwise.
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }

    /**
     * Converts the row's REAL_LEVEL into slider units, for example level 7 on stream 2 becomes
     * 700, then animates there or sets it directly.
     */
    private void setProgress(final VolumePanelRow row) {
        int progress = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        // These streams use the raw level; all others are scaled by 100
        if (streamType != 3 && streamType != 22 && streamType != 21 && streamType != 20) {
            progress *= 100;
        }
        if (row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            // Skipping here keeps an in-flight animation from restarting at the current position
            // when the same target arrives again.
            if (progressAnimator != null && progressAnimator.isRunning() && targetProgress == progress) {
                return;
            }
            if (progressAnimator == null) {
                progressAnimator = ObjectAnimator.ofInt((Object) slider, "progress", slider.getProgress(), progress);
                progressAnimator.setInterpolator(new DecelerateInterpolator());
            } else {
                // Cancelling before setIntValues makes the new animation start from wherever the
                // slider currently is, not from the old start value.
                progressAnimator.cancel();
                progressAnimator.setIntValues(slider.getProgress(), progress);
            }
            targetProgress = progress;
            // 80 ms with a decelerating curve, so quick successive level changes chain smoothly.
            progressAnimator.setDuration(80L);
            progressAnimator.start();
        } else {
            // When the row is not visible there is no animation; any pending one is cancelled so
            // it cannot overwrite the value set directly below.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            slider.setProgress(progress);
        }
    }

    /**
     * Must precede any onChanged call, because slider, header and streamType are only assigned
     * here; calling it again re-subscribes and rebinds all views.
     */
    public final void bind(final Context rowContext, final PanelCallback callback, final VolumePanelRow row, final VolumePanelState state, final boolean isDualVolume) {
        actionHandler.callback = callback;
        actionHandler.subscribe();
        this.rowContext = rowContext;
        final boolean hasVibrator = state.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR);
        streamType = row.getStreamType();
        final int realLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        final int minLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        final int maxLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        final boolean sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        final boolean iconEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        // In dual-volume mode the icon field is never assigned, so later code falls back to the
        // labelled button.
        if (isDualVolume) {
            ((ImageButton) findViewById(R.id.volume_row_icon_with_label)).setClickable(false);
        } else {
            (icon = (VolumeIcon) findViewById(R.id.volume_row_icon)).bind(callback, state, row, null, false);
            icon.setClickable(false);
            // A disabled slider leaves the icon's state to ICON_ENABLED and dims it to 40% when
            // off; an enabled slider always shows a fully opaque, enabled icon.
            if (!sliderEnabled) {
                icon.setEnabled(iconEnabled);
                icon.setAlpha(iconEnabled ? 1.0f : 0.4f);
            } else {
                icon.setEnabled(true);
                icon.setAlpha(1.0f);
            }
        }
        slider = (SeekBar) findViewById(R.id.volume_row_slider);
        slider.setProgressTintList(progressTint);
        slider.setProgressBackgroundTintList(progressBackgroundTint);
        slider.setThumbTintList(progressTint);
        // Stream 20 keeps the raw min and max; every other stream has its range multiplied by 100,
        // for example 0..15 becomes 0..1500.
        if (streamType == 20) {
            slider.setMin(minLevel);
            slider.setMax(maxLevel);
        } else {
            slider.setMin(minLevel * 100);
            slider.setMax(maxLevel * 100);
        }
        slider.setOnSeekBarChangeListener(new Check(this));
        slider.setEnabled(sliderEnabled);
        slider.setProgress((streamType == 3 || streamType == 22 || streamType == 21 || streamType == 20) ? realLevel : (realLevel * 100));
        slider.setOnTouchListener(new VolumeTouchListener(5));
        // Called after the slider is assigned, since the ear-protect overlap point is applied to
        // it.
        updateEarProtectLevel(row);
        header = (TextView) findViewById(R.id.volume_row_header);
        header.setText(ProgressTextVisibility.getStreamLabel(rowContext, context, row, state));
        header.setSelected(true);
        // Stream 22 ignores the VISIBILITY flag here and is hidden unconditionally at the end of
        // bind.
        if (row.getStreamType() != 22) {
            setVisibility(row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY) ? VISIBLE : GONE);
        }
        final ViewGroup iconLabel = findViewById(R.id.sub_display_dual_volume_icon_label);
        if (isDualVolume) {
            findViewById(R.id.volume_row_icon).setVisibility(GONE);
            iconLabel.setVisibility(VISIBLE);
        } else {
            iconLabel.setVisibility(GONE);
        }
        // Runs after the header text is set, because the non-ringtone descriptions embed that
        // text.
        updateContentDescription(row, hasVibrator);
        slider.setContentDescription(header.getText());
        // Mirrors the device's layout direction so the row lays out correctly in right-to-left
        // locales.
        setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());
        if (row.getStreamType() == 22) {
            setVisibility(GONE);
        }
    }

    /**
     * Picks the accessibility text for the icon from the stream, icon type and mute state,
     * describing what a tap would switch to.
     */
    public final void updateContentDescription(final VolumePanelRow row, final boolean hasVibrator) {
        String contentDescription;
        final int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        // Stream 2 chooses among three texts: icon type 0 gives one, otherwise the vibrator flag
        // decides between the other two.
        if (streamType == 2) {
            if (iconType == 0) {
                contentDescription = context.getString(R.string.volume_icon_content_description_ringtone_to_sound);
            } else if (hasVibrator) {
                contentDescription = context.getString(R.string.volume_icon_content_description_ringtone_to_vib);
            } else {
                contentDescription = context.getString(R.string.volume_icon_content_description_ringtone_to_mute);
            }
        } else if (iconType == 1 || row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) || row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0) {
            contentDescription = context.getString(R.string.volume_icon_content_description_to_unmute, header.getText());
        } else {
            contentDescription = context.getString(R.string.volume_icon_content_description_to_mute, header.getText());
        }
        // When bind ran in dual-volume mode the icon field can still be null, so the text goes to
        // the labelled button instead.
        if (icon != null) {
            icon.setContentDescription(contentDescription);
        } else {
            ((ImageButton) findViewById(R.id.volume_row_icon_with_label)).setContentDescription(contentDescription);
        }
    }

    public final void updateEarProtectLevel(final VolumePanelRow row) {
        final int earProtectLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        // The slider is only touched when the level actually changes, for example stored 0 and row
        // 10 sets 10, while a following 10 does nothing.
        if (earProtectLevel != this.earProtectLevel) {
            this.earProtectLevel = earProtectLevel;
            sem.SemSeekBar.setOverlapPointForDualColor(slider, earProtectLevel);
        }
    }

    public int getStream() {
        return streamType;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the subscription started in bind so the detached view stops receiving state
        // updates.
        actionHandler.unsubscribe();
    }

    @Override
    public final void onChanged(final Object o) {
        final VolumePanelState state = (VolumePanelState) o;
        // Cases are enum ordinals, so they depend on the declaration order of the state type enum.
        switch (state.getStateType().ordinal()) {
            case 4:
                state.getVolumeRowList().stream().filter(new RowPredicate(this, 3)).forEach(new RowConsumer(this, 1));
                state.getVolumeRowList().stream().filter(new RowPredicate(this, 1)).forEach(new RowStateConsumer(this, state, 1));
                state.getVolumeRowList().stream().filter(new RowPredicate(this, 0)).forEach(new RowStateConsumer(this, state, 0));
                // After the three passes, the slider's current progress is reported so the panel
                // can decide whether to apply it.
                actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, slider.getProgress()).build(), true);
                return;
            case 8:
                if (streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    state.getVolumeRowList().stream().filter(new RowPredicate(this, 2)).forEach(new RowConsumer(this, 0));
                }
                break;
            case 9:
                if (streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Removing before posting leaves exactly one pending hideHandler run, 1000 ms
                    // after the latest matching event.
                    MainHandlerKt.removeCallbacks2(hideHandler);
                    MainHandlerKt.postDelayed2(hideHandler, 1000L);
                    return;
                }
                break;
            case 26:
                if (streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Reports the slider's current progress for this stream before restarting the
                    // same 1000 ms hide delay.
                    actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, slider.getProgress()).build(), true);
                    MainHandlerKt.removeCallbacks2(hideHandler);
                    MainHandlerKt.postDelayed2(hideHandler, 1000L);
                    return;
                }
                break;
            case 38:
                // Stream 22 shows when every other row hides, and the next case reverses both.
                if (streamType == 22) {
                    setVisibility(VISIBLE);
                    return;
                }
                setVisibility(GONE);
                return;
            case 37:
                if (streamType == 22) {
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                return;
            case 28:
                // Stops receiving state updates without waiting for the view to detach.
                actionHandler.unsubscribe();
                return;
            default:
                break;
        }
    }
}

/*
 * A FrameLayout row that shows one audio stream's volume on the larger sub display: an icon, a
 * header label, a slider and an optional hint. bind must run before touches or state updates
 * arrive, since they read the views and helpers it stores. bind subscribes the row's and the
 * slider's observers, sizes and styles the slider for single or dual layout, and builds the
 * expand, collapse, dim and restore springs. Afterwards onChanged reacts to panel state: it
 * animates the slider toward new levels, reports progress back through the touch listener, toggles
 * visibility and runs the press and scale springs. dispatchTouchEvent turns a press and a release
 * that both land inside the icon into an icon-click action while still passing every event on to
 * the children.
 */
package com.samsung.systemui.raltatix.view.subscreen.simple.large;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.picker.features.composable.SharedClickListener;

import app.volume.animation.AppVolumeStore;
import app.volume.animation.PanelFlag;
import app.volume.animation.VolumePanelAnimator;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.DisplayFinder;
import app.audio.device.Haptics;
import app.audio.device.MainHandlerKt;
import app.audio.device.SeekBarDrawable;
import app.audio.device.SettingsHelper;
import app.audio.device.ThemeColor;
import app.animation.StreamTypeFilter;
import labels.ProgressTextVisibility;
import rows.RowConsumer;
import rows.RowEventCallback;
import rows.RowFilter;
import app.util.StringHelpers;
import views.PanelCallback;
import views.StoreInteractor;
import volume.VolumeRowConsumer;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar;

public class SubLargeDisplayVolumeRowView extends FrameLayout implements VolumeObserver {
    public static final int DEFAULT_VALUE;
    public final Context appContext;
    /**
     * Context passed to bind and used for the header label; appContext comes from inflation and
     * serves resources, settings and strings.
     */
    public Context context;
    public SpringAnimation collapseAnimation;
    /**
     * In dual layout the springs scale only the slider container, the icon label is shown, and the
     * dual widths and margins apply.
     */
    public boolean dualMode;
    public SpringAnimation dimAnimation;
    public ColorThemeWrapper theme;
    public DisplayFinder displayProvider;
    public SpringAnimation expandAnimation;
    public TextView headerView;
    public ViewGroup seekBarContainer;
    public VolumeIcon iconView;
    /**
     * Set when a state names this row's stream in one onChanged case; it blocks the icon click for
     * the current gesture and is cleared on up or cancel.
     */
    public boolean ignoreTouch;
    public boolean iconClickable;
    /**
     * Set on the first key-down press so later key-down states do not repeat the haptic and dim; a
     * key release while it is set schedules holdCallback.
     */
    public boolean keyDownActive;
    public final RowEventCallback holdCallback;
    public TextView hintView;
    public VolumePanelAnimator animationHelper;
    public VolumeOrigSeekBar seekBar;
    public SpringAnimation progressAnimation;
    public SpringAnimation restoreAnimation;
    public final RowEventCallback repeatCallback;
    /**
     * Holds -1 until bind copies the row's stream type; many decisions compare it with fixed
     * stream numbers.
     */
    public int stream;
    public SettingsHelper styleProvider;
    public final StoreInteractor touchListener;
    /**
     * Set when a press lands inside the icon; an icon click needs this flag together with a
     * release inside the icon.
     */
    public boolean touchedIcon;
    public Haptics feedbackHelper;

    static {
        DEFAULT_VALUE = 0;
    }

    public SubLargeDisplayVolumeRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.stream = -1;
        this.touchListener = new StoreInteractor(this, null);
        this.repeatCallback = new RowEventCallback(this, 1);
        this.holdCallback = new RowEventCallback(this, 0);
        this.appContext = context;
        context.getResources();
    }

    /**
     * Static entry point to the private setProgress, so code outside the class can push a row's
     * new level into this view.
     */
    public static void applyRow(
            SubLargeDisplayVolumeRowView subLargeDisplayVolumeRowView, VolumePanelRow volumePanelRow) {
        subLargeDisplayVolumeRowView.setProgress(volumePanelRow);
    }

    // Whether the raw screen point lies strictly inside the view's on-screen bounds.
    public static boolean isPointInside(View view, float x, float y) {
        // Bounds are exclusive: with the view at left 100 and width 50, only 100 < x < 150 counts,
        // and top and bottom work the same way; raw coordinates are used because the location is
        // measured on screen.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        if (x <= left || x >= left + view.getWidth()) {
            return false;
        }
        int top = location[1];
        return y > ((float) top) && y < ((float) (top + view.getHeight()));
    }

    private void setProgress(VolumePanelRow volumePanelRow) {
        // The level is converted to slider units first, so a level of 5 on a scaled stream becomes
        // 500.
        int displayLevel = toDisplayLevel(volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        // A hidden row jumps straight to the level and stops any running spring, so it has no
        // stale animation when it is shown again.
        if (!volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            SpringAnimation progressSpring = this.progressAnimation;
            if (progressSpring != null) {
                progressSpring.cancel();
            }
            this.seekBar.setProgress(displayLevel);
            return;
        }
        SpringAnimation progressSpring = this.progressAnimation;
        if (progressSpring == null) {
            // The spring is built once and reused. A damping ratio of 1 settles without overshoot,
            // stiffness 450 sets its speed, and a minimum visible change of 1 matches one progress
            // unit. Each frame's value goes to the registered update listener.
            this.progressAnimation = new SpringAnimation(new FloatValueHolder());
            this.progressAnimation.setSpring(new SpringForce());
            this.progressAnimation.getSpring().setDampingRatio(1.0f);
            this.progressAnimation.getSpring().setStiffness(450.0f);
            this.progressAnimation.setStartVelocity(0.0f);
            this.progressAnimation.setStartValue((float) this.seekBar.getProgress());
            this.progressAnimation.setMinimumVisibleChange(1.0f);
            this.progressAnimation.addUpdateListener(new com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener(this, 8));
        } else {
            // Restarting from the bar's current progress lets a new target continue from what is
            // on screen, even in the middle of an animation.
            progressSpring.setStartValue((float) this.seekBar.getProgress());
        }
        this.progressAnimation.animateToFinalPosition((float) displayLevel);
    }

    // These streams keep raw levels; all others are scaled by 100 on the slider.
    public final int toDisplayLevel(int level) {
        int rowStream = this.stream;
        // Example: level 7 stays 7 for streams 3, 20, 21 and 22, and becomes 700 for any other
        // stream such as 1.
        return (rowStream == 3 || rowStream == 22 || rowStream == 21 || rowStream == 20) ? level : level * 100;
    }

    public final void bind(Context context, PanelCallback panelCallback, VolumePanelRow volumePanelRow,
            VolumePanelState volumePanelState, VolumePanelAnimator volumePanelAnimator, boolean dual,
            ColorThemeWrapper colorThemeWrapper, SettingsHelper settingsHelper,
            Haptics panelFeedbackHelper, DisplayFinder displayFinder) {
        this.context = context;
        // The callback must be in place before subscribe, since the interactor reports through it.
        this.touchListener.callback = panelCallback;
        this.touchListener.subscribe();
        this.animationHelper = volumePanelAnimator;
        this.theme = colorThemeWrapper;
        this.styleProvider = settingsHelper;
        this.feedbackHelper = panelFeedbackHelper;
        this.displayProvider = displayFinder;
        boolean hasVibrator = volumePanelState.isEnabled(
                VolumePanelState.BooleanStateKey.HAS_VIBRATOR);
        this.stream = volumePanelRow.getStreamType();
        int realLevel = volumePanelRow.getIntegerValue(
                VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        int minLevel = volumePanelRow.getIntegerValue(
                VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        int maxLevel = volumePanelRow.getIntegerValue(
                VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        boolean sliderEnabled = volumePanelRow.isEnabled(
                VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        boolean iconEnabled = volumePanelRow.isEnabled(
                VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        this.iconClickable = volumePanelRow.isEnabled(
                VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
        this.dualMode = dual;
        this.seekBarContainer = (ViewGroup) findViewById(R.id.volume_seekbar_container);
        VolumeIcon volumeIcon = findViewById(R.id.volume_row_icon);
        this.iconView = volumeIcon;
        volumeIcon.bind(panelCallback, volumePanelState, volumePanelRow, this.theme, false);
        // When this flag is set, stream 10's icon is hidden from accessibility (2 is
        // IMPORTANT_FOR_ACCESSIBILITY_NO). Other streams get a click listener and are clickable
        // only if the icon is enabled and the row allows clicks.
        if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            if (this.stream == 10) {
                this.iconView.setImportantForAccessibility(2);
            } else {
                this.iconView.setOnClickListener(new SharedClickListener(12, this));
                this.iconView.setClickable(this.iconView.isEnabled() && this.iconClickable);
            }
        }
        // An enabled slider forces the icon on at full opacity; otherwise the icon follows
        // ICON_ENABLED and dims to 0.4 when that flag is off.
        if (!sliderEnabled) {
            this.iconView.setEnabled(iconEnabled);
            this.iconView.setAlpha(iconEnabled ? 1.0f : 0.4f);
        } else {
            this.iconView.setEnabled(true);
            this.iconView.setAlpha(1.0f);
        }
        VolumeOrigSeekBar slider = findViewById(R.id.volume_row_slider);
        this.seekBar = slider;
        int rowStream = this.stream;
        this.displayProvider.getBuiltinDisplay().getDisplayId();
        // The slider gets the same callback and stream, and its tracking flag is cleared so a
        // reused slider starts without a drag in progress; the callback is set before subscribe.
        StoreInteractor panelObserver = slider.panelObserver;
        panelObserver.callback = panelCallback;
        slider.stream = rowStream;
        slider.tracking = false;
        panelObserver.subscribe();
        // Only stream 20 keeps its raw bounds; every other stream has its min and max multiplied
        // by 100, so levels 0 to 15 become 0 to 1500.
        if (this.stream == 20) {
            this.seekBar.setMin(minLevel);
            this.seekBar.setMax(maxLevel);
        } else {
            this.seekBar.setMin(minLevel * 100);
            this.seekBar.setMax(maxLevel * 100);
        }
        this.seekBar.setEnabled(sliderEnabled);
        this.seekBar.setProgress(toDisplayLevel(realLevel));
        this.headerView = findViewById(R.id.volume_row_header);
        this.headerView.setText(ProgressTextVisibility.getStreamLabel(this.context, this.appContext, volumePanelRow,
                volumePanelState));
        this.headerView.setSelected(true);
        this.headerView.setTextColor(
                this.theme.getSystemColor(ThemeColor.ON_PRIMARY));
        // Stream 22 skips the VISIBILITY flag here and is hidden unconditionally further down.
        if (volumePanelRow.getStreamType() != 22) {
            setVisibility(volumePanelRow.isEnabled(
                    VolumePanelRow.BooleanStateKey.VISIBILITY) ? View.VISIBLE : View.GONE);
        }
        ViewGroup iconLabel = findViewById(R.id.sub_display_dual_volume_icon_label);
        iconLabel.setVisibility(dual ? View.VISIBLE : View.GONE);
        ViewGroup seekBarBackground = findViewById(R.id.volume_seekbar_background);
        // Dual rows clear the background and use the expanded progress drawable. Single rows pair
        // a progress drawable with a background. Both layouts pick the reduce-transparency
        // variants when that setting is on.
        if (this.dualMode) {
            seekBarBackground.setBackground(null);
            this.seekBar.setProgressDrawable(
                    this.styleProvider.isReduceTransparency()
                            ? this.theme.getSystemDrawable(
                                    SeekBarDrawable.EXPAND_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY)
                            : this.theme.getSystemDrawable(
                                    SeekBarDrawable.EXPAND_SEEK_BAR_PROGRESS_BLUR));
        } else {
            Drawable background;
            if (this.styleProvider.isReduceTransparency()) {
                this.seekBar.setProgressDrawable(this.theme.getSystemDrawable(
                        SeekBarDrawable.SINGLE_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY));
                background = this.theme.getSystemDrawable(
                        SeekBarDrawable.SINGLE_SEEK_BAR_BACKGROUND_REDUCE_TRANSPARENCY);
            } else {
                this.seekBar.setProgressDrawable(this.theme.getSystemDrawable(
                        SeekBarDrawable.SINGLE_SEEK_BAR_PROGRESS));
                background = this.theme.getSystemDrawable(
                        SeekBarDrawable.SINGLE_SEEK_BAR_BACKGROUND_BLUR);
            }
            seekBarBackground.setBackground(background);
        }
        int seekBarWidth = this.appContext.getResources().getDimensionPixelSize(
                this.dualMode
                        ? R.dimen.volume_sub_large_display_dual_seek_bar_width
                        : R.dimen.volume_sub_large_display_seek_bar_width);
        // When this secure setting is 1 and the built-in display's real size is taller than wide
        // while its rotation is not 0, the alternate width dimensions replace the normal ones; a
        // missing display keeps the normal width.
        if (Settings.Secure.getInt(this.appContext.getContentResolver(),
                "show_navigation_for_subscreen", 0) == 1) {
            Display builtinDisplay = this.displayProvider.getBuiltinDisplay();
            if (builtinDisplay != null) {
                Point point = new Point();
                builtinDisplay.getRealSize(point);
                int rotation = builtinDisplay.getRotation();
                if (point.x < point.y && rotation != 0) {
                    seekBarWidth = this.appContext.getResources().getDimensionPixelSize(
                            this.dualMode
                                    ? R.dimen.volume_sub_large_display_dual_seek_bar_width_sero
                                    : R.dimen.volume_sub_large_display_seek_bar_width_sero);
                }
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.seekBarContainer.getLayoutParams();
        layoutParams.width = seekBarWidth;
        // Margins apply on both sides only in dual layout; single layout resets them to 0.
        int margin = dual ? this.appContext.getResources().getDimensionPixelSize(
                R.dimen.volume_sub_large_display_dual_seek_bar_margin) : 0;
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        this.seekBarContainer.setLayoutParams(layoutParams);
        // This must follow the header setup above, because the content description embeds the
        // header text.
        updateContentDescription(volumePanelRow, hasVibrator);
        this.seekBar.setContentDescription(this.headerView.getText());
        this.hintView = (TextView) findViewById(R.id.text_progress_hint);
        this.hintView.setTextColor(this.theme.getSystemColor(ThemeColor.ON_PRIMARY));
        AppVolumeStore customState = (AppVolumeStore) volumePanelState.getCustomState();
        if (ProgressTextVisibility.isProgressTextStream(this.stream)
                && customState.getBoolean(PanelFlag.IS_PROGRESS_HINT)) {
            this.hintView.setVisibility(View.VISIBLE);
            // The hint shows a tenth of the slider value: level 5 on a scaled stream is 500, shown
            // as 50.
            this.hintView.setText(Integer.toString(toDisplayLevel(realLevel) / 10));
        }
        setLayoutDirection(this.appContext.getResources().getConfiguration().getLayoutDirection());
        if (volumePanelRow.getStreamType() == 22) {
            setVisibility(View.GONE);
        }
        // getClass throws NullPointerException if no animator was passed; the springs themselves
        // come from static factories. In dual layout expand and collapse scale only the slider
        // container, while dim and restore always act on the whole row.
        this.animationHelper.getClass();
        this.expandAnimation = VolumePanelAnimator.createReleaseSpring(
                dual ? this.seekBarContainer : this, true);
        this.animationHelper.getClass();
        this.collapseAnimation = VolumePanelAnimator.createReleaseSpring(
                dual ? this.seekBarContainer : this, false);
        this.animationHelper.getClass();
        this.dimAnimation = VolumePanelAnimator.createPressSpring(this, true);
        this.animationHelper.getClass();
        this.restoreAnimation = VolumePanelAnimator.createPressSpring(this, false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        StoreInteractor storeInteractor = this.touchListener;
        // Action 0 (down) records where the press started, 1 (up) may fire the icon click, and 3
        // (cancel) only clears flags.
        if (action != 0) {
            if (action == 1) {
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                // A click needs the press and the release both inside the icon, an enabled and
                // clickable icon, and no ignore request for this gesture.
                if (!this.ignoreTouch && this.touchedIcon && this.iconView.isEnabled()
                        && this.iconClickable && isPointInside(this.iconView, rawX, rawY)) {
                    VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                            VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED);
                    VolumePanelAction.IntegerStateKey integerStateKey = VolumePanelAction.IntegerStateKey.STREAM;
                    StringHelpers.setBooleanStateAndReport(
                            builder.setIntegerValue(integerStateKey, this.stream),
                            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false);
                }
                // Both flags are reset after every release, so the next gesture starts clean.
                this.touchedIcon = false;
                this.ignoreTouch = false;
            } else if (action == 3) {
                // ACTION_CANCEL ends the gesture without an up, so the flags are cleared too.
                this.touchedIcon = false;
                this.ignoreTouch = false;
            }
        } else if (isPointInside(this.iconView, motionEvent.getRawX(), motionEvent.getRawY())) {
            this.touchedIcon = true;
        } else if (this.stream == 20) {
            VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                    VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED);
            VolumePanelAction.BooleanStateKey booleanStateKey = VolumePanelAction.BooleanStateKey.FROM_OUTSIDE;
            VolumePanelAction.IntegerStateKey integerStateKey =
                    VolumePanelAction.IntegerStateKey.STREAM;
            StringHelpers.setIntegerStateAndReport(
                    builder.setEnabled(booleanStateKey, true), integerStateKey, this.stream,
                    storeInteractor, false);
        }
        // Every event still reaches the children, so the slider and icon handle touches normally
        // alongside this detection.
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void updateContentDescription(VolumePanelRow volumePanelRow, boolean hasVibrator) {
        String string;
        int iconType = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        int rowStream = this.stream;
        Context appContext = this.appContext;
        // Stream 2 describes what tapping does to the ringer: icon type 0 switches it to sound,
        // and any other type switches it to vibrate when a vibrator exists or to mute otherwise.
        if (rowStream == 2) {
            if (iconType == 0) {
                string = appContext.getString(R.string.volume_icon_content_description_ringtone_to_sound);
            } else {
                string = hasVibrator ? appContext.getString(R.string.volume_icon_content_description_ringtone_to_vib)
                        : appContext.getString(R.string.volume_icon_content_description_ringtone_to_mute);
            }
        } else if (iconType != 1 && !volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.MUTED)
                && volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0) {
            // Other streams announce mute only when the icon type is not 1, the row is not muted
            // and its level is above 0; a muted row or level 0 gets the unmute text. Both texts
            // include the header text, so headerView must be set first.
            string = appContext.getString(R.string.volume_icon_content_description_to_mute,
                    this.headerView.getText());
        } else {
            string = appContext.getString(R.string.volume_icon_content_description_to_unmute,
                    this.headerView.getText());
        }
        // The null check lets this run before an icon is bound.
        if (this.iconView != null) {
            this.iconView.setContentDescription(string);
        }
    }

    public int getStream() {
        return this.stream;
    }

    @Override
    public final void onChanged(Object obj) {
        VolumePanelState state = (VolumePanelState) obj;
        // State types are matched by their ordinal position, so each case depends on the enum's
        // declaration order.
        int ordinal = state.getStateType().ordinal();
        StoreInteractor storeInteractor = this.touchListener;
        RowEventCallback rowEventCallback = this.repeatCallback;
        switch (ordinal) {
            // Runs two filtered passes over all rows, then asks the store whether this stream's
            // current progress needs to be set.
            case 4: {
                state.getVolumeRowList().stream().filter(
                        new RowFilter(this, 2)).forEach(
                        new RowConsumer(this, state, 0));
                state.getVolumeRowList().stream().filter(
                        new RowFilter(this, 1)).forEach(
                        new RowConsumer(this, state, 1));
                VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                        VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS);
                VolumePanelAction.IntegerStateKey integerStateKey =
                        VolumePanelAction.IntegerStateKey.STREAM;
                VolumePanelAction checkAction = builder.setIntegerValue(integerStateKey,
                        this.stream).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS,
                                this.seekBar.getProgress()).build();
                storeInteractor.dispatch(checkAction, true);
                return;
            }
            case 6:
                // Refreshes the hint to a tenth of the current slider value, only for streams that
                // show progress text.
                if (ProgressTextVisibility.isProgressTextStream(this.stream)) {
                    this.hintView.setText(Integer.toString(this.seekBar.getProgress() / 10));
                    return;
                }
                return;
            case 8:
                if (this.stream == state.getIntegerValue(
                        VolumePanelState.IntegerStateKey.STREAM)) {
                    state.getVolumeRowList().stream().filter(new RowFilter(this, 0)).forEach(
                            new VolumeRowConsumer(14, this));
                    return;
                }
                return;
            case 9:
                if (this.stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Removing before posting keeps at most one repeatCallback pending and
                    // restarts its 1000 ms delay on every matching update.
                    MainHandlerKt.removeCallbacks2(rowEventCallback);
                    MainHandlerKt.postDelayed2(rowEventCallback, 1000L);
                    return;
                }
                return;
            case 26:
                // Reports this stream's current slider value, then restarts the same 1000 ms
                // delay.
                if (this.stream == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    VolumePanelAction.Builder builder = new VolumePanelAction.Builder(
                            VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR);
                    VolumePanelAction.IntegerStateKey integerStateKey =
                            VolumePanelAction.IntegerStateKey.STREAM;
                    VolumePanelAction updateAction = builder.setIntegerValue(integerStateKey,
                            this.stream).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS,
                                    this.seekBar.getProgress()).build();
                    storeInteractor.dispatch(updateAction, true);
                    MainHandlerKt.removeCallbacks2(rowEventCallback);
                    MainHandlerKt.postDelayed2(rowEventCallback, 1000L);
                    return;
                }
                return;
            case 28:
                storeInteractor.unsubscribe();
                return;
            case 37:
                // Cases 37 and 38 mirror each other: one shows every row except stream 22 and
                // hides 22, the other does the reverse (0 is VISIBLE, 8 is GONE).
                if (this.stream == 22) {
                    setVisibility(8);
                    return;
                } else {
                    setVisibility(0);
                    return;
                }
            case 38:
                if (this.stream == 22) {
                    setVisibility(0);
                    return;
                } else {
                    setVisibility(8);
                    return;
                }
            case 48:
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == this.stream) {
                    this.ignoreTouch = true;
                    return;
                }
                return;
            case 49: {
                VolumePanelAnimator animator = this.animationHelper;
                SpringAnimation expand = this.expandAnimation;
                SpringAnimation collapse = this.collapseAnimation;
                boolean dual = this.dualMode;
                animator.getClass();
                // A running collapse is jumped to its end first so the two scale springs do not
                // fight, then the row grows to 1.03 in dual layout or 1.05 otherwise.
                if (collapse != null && collapse.isRunning() && collapse.canSkipToEnd()) {
                    collapse.skipToEnd();
                }
                if (expand != null) {
                    expand.animateToFinalPosition(dual ? 1.03f : 1.05f);
                    return;
                }
                return;
            }
            case 50: {
                VolumePanelAnimator animator = this.animationHelper;
                SpringAnimation collapse = this.collapseAnimation;
                SpringAnimation expand = this.expandAnimation;
                animator.getClass();
                // Hands both scale springs to the animator to reset the row's scale.
                VolumePanelAnimator.resetScale(collapse, expand);
                return;
            }
            case 56: {
                int activeStream = state.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM);
                // Looks up the active stream's row and reads a flag from it, defaulting to false
                // when no row matches; dual layout, an expanded panel or a false flag leave the
                // press effect off.
                boolean activeRowFlag =
                        (Boolean) state.getVolumeRowList().stream().filter(new
                        StreamTypeFilter(activeStream, 3)).map(
                        new com.google.android.material.color.utilities.StreamMapFunction(
                                11)).findFirst().orElse(Boolean.FALSE);
                if (this.dualMode || state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)
                        || !activeRowFlag) {
                    return;
                }
                // Key released: restore the row shortly after; key held: press the row down once.
                if (!state.isEnabled(VolumePanelState.BooleanStateKey.IS_KEY_DOWN)) {
                    if (this.keyDownActive) {
                        RowEventCallback releaseCallback = this.holdCallback;
                        MainHandlerKt.removeCallbacks2(releaseCallback);
                        MainHandlerKt.postDelayed2(releaseCallback, 100L);
                        return;
                    }
                    return;
                }
                RowEventCallback pressCallback = this.holdCallback;
                // A new key-down cancels any pending release, so holding the key keeps the row
                // pressed.
                MainHandlerKt.removeCallbacks2(pressCallback);
                // Only the first key-down of a hold gives haptic feedback, skipped while already
                // vibrating, and shrinks the row to 0.95 after finishing any running restore
                // spring.
                if (!this.keyDownActive) {
                    if (!state.isEnabled(
                            VolumePanelState.BooleanStateKey.IS_VIBRATING)) {
                        this.feedbackHelper.performHapticFeedback();
                    }
                    VolumePanelAnimator animator = this.animationHelper;
                    SpringAnimation dim = this.dimAnimation;
                    SpringAnimation restore = this.restoreAnimation;
                    animator.getClass();
                    if (restore != null && restore.isRunning()
                            && restore.canSkipToEnd()) {
                        restore.skipToEnd();
                    }
                    if (dim != null) {
                        dim.animateToFinalPosition(0.95f);
                    }
                }
                this.keyDownActive = true;
                return;
            }
            default:
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the subscribe in bind, so a detached row stops observing the panel.
        this.touchListener.unsubscribe();
    }
}

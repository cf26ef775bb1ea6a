/*
 * Draws and drives one app's volume row: an app icon, a slider, a percentage hint and a pin button
 * for the output device. bind assigns the app uid and initial values, resolves helpers from the
 * ServiceLocator, styles the slider, and subscribes both this row and its AppVolumeSeekBar to
 * panel state. Taps on the icon are detected in dispatchTouchEvent and sent out as an
 * ACTION_APP_VOLUME_ICON_CLICKED custom action. The resulting AppVolumeStore events come back
 * through onChanged, which filters most of them by uid before animating the slider, updating the
 * hint or swapping the pin icon. Touch and state handling both read fields set in bind, so bind
 * must run first.
 */
package com.samsung.systemui.raltatix.view.standard.appdualview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.Analytics;
import app.settings.AnalyticsEvent;
import app.settings.SettingsRescuer;

import androidx.constraintlayout.helper.widget.SharedRunnable;
import androidx.core.graphics.ColorUtils;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.audio.AudioUtils;

import collections.Maps;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeSeekBar;

import app.audio.device.BlurHelper;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.FloatingFeatures;
import app.audio.device.MainHandlerKt;
import app.audio.device.ThemeColor;

import java.util.HashMap;

import app.middleware.VelraRoStateManager;

import app.volume.RowClickListener;


import views.PanelCallback;
import views.StoreInteractor;

import app.volume.animation.AppVolumeKey;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.DependencyHost;
import app.volume.animation.ServiceLocator;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumePanelAnimator;
import app.volume.animation.VolumeSettingsStore;

public class AppDualVolumeRowView extends FrameLayout implements VolumeObserver {
    public static final int INVALID_UID = 0;
    public final SharedRunnable longPressHandler;
    public final StoreInteractor panelDispatcher;
    public BlurHelper blurHelper;
    public ImageView capturedBlurView;
    public Drawable icon;
    public AppVolumeSeekBar volumeSeekBar;
    public VolumePanelAnimator animationHelper;
    public SpringAnimation pressAnimation;
    public VelraRoStateManager appVolumeStyle;
    public ImageButton pinToggleButton;
    public TextView levelHint;
    public SpringAnimation releaseAnimation;
    /**
     * -1 until bind; onChanged compares event uids against it, and bind copies it to the seek bar
     * so both report the same app.
     */
    public int uid;
    public SpringAnimation progressAnimation;
    /**
     * Last committed slider value; TOUCH_UP compares the live slider against it to detect a real
     * change, and setProgress animates toward it.
     */
    public int progress;
    public ImageButton iconButton;
    public int outputDevice;
    /**
     * Slider value remembered while the stored progress is zero; it is sent with icon clicks and
     * replaced by the value echoed back in STATE_APP_VOLUME_ICON_CLICKED.
     */
    public int audibleLevel;
    /**
     * True only between a down inside the icon and the up, cancel or move that ends that press.
     */
    public boolean touchPressed;
    public ColorThemeWrapper colorResolver;

    public AppDualVolumeRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.panelDispatcher = new StoreInteractor(this, null);
        this.uid = -1;
        this.progress = 0;
        this.outputDevice = 0;
        this.audibleLevel = 0;
        // Posted after the long-press timeout when a touch lands on the icon; every path that ends
        // the press removes it again.
        this.longPressHandler = new SharedRunnable(20, this);
    }

    /**
     * Hit-tests raw screen coordinates against the view's on-screen rect with strict bounds, so
     * the edges count as outside, and a null view is always a miss. Example: a view at left 100
     * with width 50 accepts x from just above 100 to just below 150, but rejects both 100 and 150.
     */
    public static boolean isPointInView(View view, float rawX, float rawY) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            if (rawX > left) {
                if (rawX < view.getWidth() + left) {
                    int top = location[1];
                    if (rawY > top && rawY < view.getHeight() + top) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The hint is the integer followed by a percent sign, so 42 becomes "42%".
     */
    private void setLevelHint(int progress) {
        String str = progress + "%";
        this.levelHint.setText(str);
    }

    /**
     * Stores the target and animates the slider from where it currently sits. The spring is
     * created lazily once: damping ratio 1 gives critical damping with no overshoot, stiffness 450
     * sets its speed, and a minimum visible change of 1 lets it settle within one unit of the
     * target. Later calls only reset the start value to the slider's current progress before
     * retargeting, so a new target mid-animation continues from the slider's present position.
     */
    private void setProgress(int oProgress) {
        this.progress = oProgress;
        SpringAnimation springAnimation = this.progressAnimation;
        if (springAnimation == null) {
            this.progressAnimation = new SpringAnimation(new FloatValueHolder());
            this.progressAnimation.setSpring(new SpringForce());
            this.progressAnimation.getSpring().setDampingRatio(1.0f);
            this.progressAnimation.getSpring().setStiffness(450.0f);
            this.progressAnimation.setStartVelocity(0.0f);
            this.progressAnimation.setStartValue((float) this.volumeSeekBar.getProgress());
            this.progressAnimation.setMinimumVisibleChange(1.0f);
            this.progressAnimation.addUpdateListener(new com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener(this, 5));
        } else {
            springAnimation.setStartValue((float) this.volumeSeekBar.getProgress());
        }
        this.progressAnimation.animateToFinalPosition((float) this.progress);
    }

    /**
     * Builds an ACTION_CUSTOM panel action flagged FROM_OUTSIDE, carrying a VolumeSettingsStore
     * with this row's UID, PROGRESS and AUDIBLE_LEVEL. Before sending, it refreshes the numbers
     * from the slider: with a nonzero stored progress the slider value becomes the progress, while
     * at zero progress a nonzero slider value is kept as the audible level. Example: stored 40
     * with the slider at 55 sends progress 55; stored 0 with the slider at 30 sends progress 0 and
     * audible level 30. No view changes here.
     */
    public final void dispatchIconClick() {
        int i = this.progress;
        if (i != 0) {
            this.progress = this.volumeSeekBar.getProgress();
        } else if (this.volumeSeekBar.getProgress() != 0) {
            this.audibleLevel = this.volumeSeekBar.getProgress();
        }
        VolumePanelAction.Builder enabled = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
        VolumeAction volumeAction = VolumeAction.ACTION_APP_VOLUME_ICON_CLICKED;
        VolumeSettingsStore volumeStore = new VolumeSettingsStore();
        volumeStore.intValues = new HashMap();
        volumeStore.booleanValues = new HashMap();
        volumeStore.stringValues = Maps.newMap();
        new HashMap();
        volumeStore.action = volumeAction;
        volumeStore.intValues.put(VolumeKey.UID, this.uid);
        volumeStore.intValues.put(VolumeKey.PROGRESS, this.progress);
        volumeStore.intValues.put(VolumeKey.AUDIBLE_LEVEL, this.audibleLevel);
        this.panelDispatcher.dispatch(enabled.setCustomAction(volumeStore).build(), false);
    }

    /**
     * Must run before any touch or state event reaches the row, since those paths read the fields
     * assigned here; dependencyHost must be a ServiceLocator or the cast throws
     * ClassCastException.
     */
    public final void bind(int uid, Drawable drawable, int progress, int outputDevice, int audibleLevel, boolean disabled, PanelCallback panelDispatcher, VolumePanelAnimator animationHelper, VolumePanelState volumePanelState, ColorThemeWrapper colorResolver, DependencyHost dependencyHost) {
        this.uid = uid;
        this.icon = drawable;
        this.progress = progress;
        this.outputDevice = outputDevice;
        this.audibleLevel = audibleLevel;
        this.panelDispatcher.callback = panelDispatcher;
        this.colorResolver = colorResolver;
        this.animationHelper = animationHelper;
        ServiceLocator serviceLocator = (ServiceLocator) dependencyHost;
        this.appVolumeStyle = (VelraRoStateManager) serviceLocator.getInstance(VelraRoStateManager.class);
        this.blurHelper = (BlurHelper) serviceLocator.getInstance(BlurHelper.class);
        this.panelDispatcher.subscribe();
        ImageButton imageButton = (ImageButton) findViewById(R.id.app_volume_row_icon);
        this.iconButton = imageButton;
        imageButton.setImageDrawable(this.icon);
        // The icon gets a click listener, and is clickable, only when SHOW_A11Y_STREAM is set and
        // the row isn't disabled; a disabled icon is also drawn at half alpha. Ordinary taps are
        // still caught by dispatchTouchEvent, which checks only isEnabled.
        if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            this.iconButton.setOnClickListener(new RowClickListener(this, 0));
        }
        this.iconButton.setEnabled(!disabled);
        this.iconButton.setAlpha(disabled ? 0.5f : 1.0f);
        this.iconButton.setClickable(volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM) && !disabled);
        TextView textView = (TextView) findViewById(R.id.text_progress_hint);
        this.levelHint = textView;
        textView.setTextColor(this.colorResolver.getSystemColor(ThemeColor.ON_PRIMARY));
        AppVolumeSeekBar appVolumeSeekBar = (AppVolumeSeekBar) findViewById(R.id.app_volume_row_slider);
        this.volumeSeekBar = appVolumeSeekBar;
        // The slider gets the same panel callback and this row's uid, starts out not dragging, and
        // subscribes through its own StoreInteractor.
        StoreInteractor seekBarListener = appVolumeSeekBar.panelActions;
        seekBarListener.callback = panelDispatcher;
        appVolumeSeekBar.uid = this.uid;
        appVolumeSeekBar.dragging = false;
        seekBarListener.subscribe();
        this.volumeSeekBar.setProgress(this.progress, false);
        this.volumeSeekBar.setEnabled(!disabled);
        // Removing the thumb leaves only the filled track to show the level.
        this.volumeSeekBar.setThumb(null);
        setLevelHint(this.progress);
        this.capturedBlurView = (ImageView) findViewById(R.id.volume_star_app_dual_captured_blur);
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.app_volume_pin_toggle_button);
        this.pinToggleButton = imageButton2;
        updatePinIcon(this.outputDevice);
        this.pinToggleButton.setOnClickListener(new RowClickListener(this, 1));
        // Both springs come from the animator, with true building the one stored as the press
        // spring; onChanged hands the pair to scaleTo and resetScale.
        this.pressAnimation = this.animationHelper.createReleaseSpring(this, true);
        this.releaseAnimation = this.animationHelper.createReleaseSpring(this, false);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setCornerRadius((float) getContext().getResources().getDimensionPixelSize(R.dimen.volume_seekbar_radius));
        // The slider's progress layer must be a TransitionDrawable whose first drawable is a
        // ScaleDrawable wrapping a GradientDrawable, or these casts throw ClassCastException.
        TransitionDrawable progressDrawable = (TransitionDrawable) ((LayerDrawable) this.volumeSeekBar.getProgressDrawable()).findDrawableByLayerId(16908301);
        ScaleDrawable scaleDrawable = (ScaleDrawable) progressDrawable.getDrawable(0);
        GradientDrawable progressColor = (GradientDrawable) scaleDrawable.getDrawable();

        int primaryColor = this.colorResolver.getSystemColor(ThemeColor.PRIMARY);

        // The fill becomes a gradient of the primary color, running from alpha 127 (about half
        // transparent) to fully opaque 255.
        progressColor.setColors(new int[]{ColorUtils.setAlphaComponent(primaryColor, 127), ColorUtils.setAlphaComponent(primaryColor, 255)});

        // With surface3dTransition, the captured-blur view is shown and blurred over the secondary
        // color, with the blur curve chosen by night mode; otherwise the plain seekbar background
        // is painted secondary and clipped to its outline.
        if (FloatingFeatures.surface3dTransition) {
            this.capturedBlurView.setVisibility(View.VISIBLE);
            // 0x20 is Configuration.UI_MODE_NIGHT_YES
            this.blurHelper.applyBackgroundBlurCurve(this.capturedBlurView, colorResolver.getSystemColor(ThemeColor.SECONDARY), BlurHelper.getBlurCurve((getContext().getResources().getConfiguration().uiMode & 0x20) != 0), getContext().getResources().getDimension(R.dimen.volume_seekbar_radius));
        } else {
            View seekbarBackground = findViewById(R.id.volume_seekbar_background);
            seekbarBackground.setBackgroundColor(this.colorResolver.getSystemColor(ThemeColor.SECONDARY));
            seekbarBackground.setClipToOutline(true);
        }
    }

    /**
     * Resets the oval background and picks the icon from the device code: 2 shows the speaker
     * icon, and any other value, including -1, shows the Bluetooth icon. The parameter is reused
     * to hold the chosen drawable id.
     */
    public final void updatePinIcon(int i) {
        this.pinToggleButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_oval, null));
        ImageButton imageButton = this.pinToggleButton;
        Resources resources = getContext().getResources();
        if (i == 2) {
            i = R.drawable.ic_speaker;
        } else {
            i = R.drawable.ic_bt;
        }
        imageButton.setImageDrawable(resources.getDrawable(i, null));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        SharedRunnable longPressHandler = this.longPressHandler;
        if (action != 0) {
            if (action != 1) {
                if (action == 2 || action == 3) {
                    float x = motionEvent.getRawX();
                    float y = motionEvent.getRawY();
                    // A cancel, or a move that leaves the icon or finds it disabled, abandons the
                    // press and the pending long-press.
                    if (action == 3 || !this.touchPressed || !this.iconButton.isEnabled() || !isPointInView(this.iconButton, x, y)) {
                        this.touchPressed = false;
                        MainHandlerKt.removeCallbacks2(longPressHandler);
                    }
                }
            } else {
                float x2 = motionEvent.getRawX();
                float y2 = motionEvent.getRawY();
                // A click fires only if the press started inside the icon and ends inside it while
                // the icon is still enabled; the press state and the long-press are cleared either
                // way.
                if (this.touchPressed && this.iconButton.isEnabled() && isPointInView(this.iconButton, x2, y2)) {
                    dispatchIconClick();
                }
                this.touchPressed = false;
                MainHandlerKt.removeCallbacks2(longPressHandler);
            }
        } else if (isPointInView(this.iconButton, motionEvent.getRawX(), motionEvent.getRawY())) {
            this.touchPressed = true;
            MainHandlerKt.removeCallbacks2(longPressHandler);
            MainHandlerKt.postDelayed2(longPressHandler, ViewConfiguration.getLongPressTimeout());
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onChanged(Object obj) {
        VolumePanelState volumePanelState = (VolumePanelState) obj;
        if (volumePanelState.getStateType() == VolumePanelState.StateType.STATE_CUSTOM) {
            AppVolumeStore appVolumeStore = (AppVolumeStore) volumePanelState.getCustomState();
            switch (appVolumeStore.state) {
                case STATE_APP_SEEKBAR_TOUCH_DOWN:
                    if (appVolumeStore.getInt(AppVolumeKey.UID) == this.uid) {
                        this.animationHelper.scaleTo(this.pressAnimation, this.releaseAnimation, true);
                        return;
                    }
                    return;
                case STATE_APP_SEEKBAR_TOUCH_UP:
                    // Only the touched row returns to normal scale, but the check below runs on
                    // every row. Any row whose slider now differs from its stored progress logs an
                    // analytics event with its package name and step string, then adopts the
                    // slider value. Example: stored 40 with the slider at 60 logs the step for 60
                    // and stores 60; equal values log nothing.
                    if (appVolumeStore.getInt(AppVolumeKey.UID) == this.uid) {
                        this.animationHelper.resetScale(this.releaseAnimation, this.pressAnimation);
                    }
                    int progress = this.volumeSeekBar.getProgress();
                    if (this.progress != progress) {
                        HashMap hashMap = new HashMap();
                        String packageNameForUid = AudioUtils.getPackageNameForUid(this.uid, getContext().getPackageManager());
                        String stepString = SettingsRescuer.toStepString(progress);
                        hashMap.put("package name", packageNameForUid);
                        hashMap.put("level step", stepString);
                        hashMap.put("package and step", packageNameForUid + " : " + stepString);
                        Analytics.log(new AnalyticsEvent("SATP210", "SATE1400", hashMap, 1));
                        this.progress = progress;
                        return;
                    }
                    return;
                case STATE_APP_VOLUME_ICON_CLICKED:
                    if (appVolumeStore.getInt(AppVolumeKey.UID) == this.uid) {
                        // Applies the values echoed from dispatchIconClick: the slider animates to
                        // PROGRESS, the hint shows it, and AUDIBLE_LEVEL replaces the stored
                        // audible level.
                        int newProgress = appVolumeStore.getInt(AppVolumeKey.PROGRESS);
                        int level = appVolumeStore.getInt(AppVolumeKey.AUDIBLE_LEVEL);
                        setProgress(newProgress);
                        setLevelHint(newProgress);
                        this.audibleLevel = level;
                        return;
                    }
                    return;
                case STATE_MAIN_OUTPUT_PATH_CHANGED:
                    // Applies to every row, with the app's pinned device, if any, overriding the
                    // new main output and -1 meaning no pin. Example: main output 8 with a pin of
                    // 2 keeps 2 and the speaker icon, while with no pin the row takes 8 and shows
                    // the Bluetooth icon.
                    int mainOutputDevice = appVolumeStore.getInt(AppVolumeKey.MAIN_OUTPUT_DEVICE);
                    VelraRoStateManager velraRoStateManager = this.appVolumeStyle;
                    int pinnedDevice = velraRoStateManager.getPinnedDevices().getOrDefault(this.uid, -1);
                    if (pinnedDevice != -1) {
                        mainOutputDevice = pinnedDevice;
                    }
                    this.outputDevice = mainOutputDevice;
                    updatePinIcon(mainOutputDevice);
                    return;
                case STATE_PIN_TOGGLE_BUTTON_CLICKED:
                    if (appVolumeStore.getInt(AppVolumeKey.UID) == this.uid) {
                        // Takes the toggled device from the event, redraws the pin icon, and logs
                        // the package and the device code as text.
                        int device = appVolumeStore.getInt(AppVolumeKey.OUTPUT_DEVICE);
                        this.outputDevice = device;
                        updatePinIcon(device);
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("package name", AudioUtils.getPackageNameForUid(this.uid, getContext().getPackageManager()));
                        hashMap2.put("audio device type", String.valueOf(this.outputDevice));
                        Analytics.log(new AnalyticsEvent("SATP210", "SATE1402", hashMap2, 1));
                        return;
                    }
                    return;
                case STATE_UPDATE_APP_PROGRESS_BAR:
                    if (appVolumeStore.getInt(AppVolumeKey.UID) == this.uid) {
                        AppVolumeKey appVolumeKey = AppVolumeKey.PROGRESS;
                        setLevelHint(appVolumeStore.getInt(appVolumeKey));
                        // The hint always follows the new value; the bar animates only when
                        // the device is a tablet.
                        if (AudioUtils.isTablet()) {
                            setProgress(appVolumeStore.getInt(appVolumeKey));
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.panelDispatcher.unsubscribe();
    }
}

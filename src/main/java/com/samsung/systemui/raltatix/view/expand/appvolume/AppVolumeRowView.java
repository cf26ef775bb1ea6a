/*
 * One app's row in the app volume panel, made of an icon, a slider, a percent hint and an output
 * device button, all tied to the app's uid. bind fills the fields and subscribes the row and its
 * slider to the panel store through the given listener. It also sizes the slider layers for the
 * folded or default layout and recolors them when the panel is expanded. Icon presses are tracked
 * in dispatchTouchEvent and sent as a custom icon-clicked action. onChanged applies the store's
 * custom states for this uid: it moves the slider with a spring, updates the hint and output icon,
 * and logs analytics. setProgress, setOutputIcon and the onChanged branches rely on views and
 * helpers that bind sets, so bind must run first.
 */
package com.samsung.systemui.raltatix.view.expand.appvolume;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.SharedRunnable;
import androidx.core.graphics.ColorUtils;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import views.StoreInteractor;
import views.PanelCallback;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.audio.device.ColorThemeWrapper;
import app.audio.device.ThemeColor;
import app.audio.device.FloatingFeatures;
import app.audio.device.MainHandlerKt;
import app.audio.AudioUtils;
import app.settings.Analytics;
import app.settings.AnalyticsEvent;
import app.settings.SettingsRescuer;
import app.appvolume.AppVolumeClickListener;
import app.middleware.VelraRoStateManager;
import app.volume.animation.VolumePanelAnimator;
import app.volume.animation.ServiceLocator;
import app.volume.animation.DependencyHost;
import app.volume.animation.AppVolumeKey;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;
import util.VolumeStarUtils;

import java.util.HashMap;

public class AppVolumeRowView extends FrameLayout implements VolumeObserver {

    /**
     * Index passed to the icon's click listener; the pin button's listener gets 1.
     */
    public static final int defaultIndex = 0;

    public final Context context;

    public AppVolumeSeekBar seekBar;
    /**
     * Stays -1 until bind. Every onChanged branch except the main output change acts only on
     * states whose UID equals this value.
     */
    public int uid = -1;
    /**
     * Last level committed for this row. The slider can differ from it while a spring runs or
     * after a drag, until touch up commits the new level.
     */
    public int progress = 0;
    /**
     * A value of 2 selects the speaker icon; any other value selects the Bluetooth icon.
     */
    public int outputDevice = 0;
    /**
     * Sent with the icon-clicked action and replaced by the AUDIBLE_LEVEL that comes back in
     * STATE_APP_VOLUME_ICON_CLICKED.
     */
    public int audibleLevel = 0;
    public TextView levelHintView;
    public ImageButton volumeIcon;
    public ImageButton pinButton;
    public SpringAnimation progressSpring;
    public final StoreInteractor touchHandler = new StoreInteractor(this, null);
    public Drawable iconDrawable;
    /**
     * Turns on the alternate folded sizes in bind.
     */
    public final boolean blurEnabled = FloatingFeatures.isLargeSubDisplay;
    public VolumePanelAnimator springHelper;
    public SpringAnimation scaleUpSpring;
    public SpringAnimation scaleDownSpring;
    public VelraRoStateManager outputDeviceHolder;
    public ColorThemeWrapper colorPalette;
    /**
     * Set when a touch goes down inside the icon. Cleared when the touch leaves the icon, the icon
     * is disabled, or the gesture ends.
     */
    public boolean longPressArmed;
    public final SharedRunnable longPressCallback = new SharedRunnable(14, this);
    public View seekBarContainer;

    public AppVolumeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Tests a screen point against the view's on-screen bounds with strict comparisons, so the
     * edges count as outside, and a null view gives false. Example: for a view at (100, 200) that
     * is 50 by 40, the point (120, 210) is inside, while (100, 210) and (150, 210) are not.
     */
    public static boolean isPointInView(View v, float rawX, float rawY) {
        if (v == null) {
            return false;
        } else {
            int[] localeNumber = new int[]{0, 0};
            v.getLocationOnScreen(localeNumber);
            int x = localeNumber[0];
            int y = localeNumber[1];
            return rawX > (float) x && rawX < (float) (x + v.getWidth())
                    && rawY > (float) y && rawY < (float) (y + v.getHeight());
        }
    }

    private void setLevelHint(int progress) {
        // Progress 45 is shown as "45%".
        String level = progress + "%";
        levelHintView.setText(level);
    }

    /**
     * Stores p as the committed level and animates the slider to it with a spring that starts from
     * the slider's current position. The spring is built on first use: a damping ratio of 1 gives
     * no overshoot, and a minimum visible change of 1 matches the integer progress steps. Later
     * calls only reset the start value. This needs seekBar, so it only works after bind.
     */
    private void setProgress(int p) {
        progress = p;
        if (progressSpring == null) {
            progressSpring = new SpringAnimation(new FloatValueHolder());
            progressSpring.setSpring(new SpringForce());
            progressSpring.getSpring().setDampingRatio(1);
            progressSpring.getSpring().setStiffness(450);
            progressSpring.setStartVelocity(0);
            progressSpring.setStartValue(seekBar.getProgress());
            progressSpring.setMinimumVisibleChange(1);
            progressSpring.addUpdateListener(new com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener(this, 3));
        } else {
            progressSpring.setStartValue(seekBar.getProgress());
        }
        progressSpring.animateToFinalPosition(progress);
    }

    /**
     * Captures the slider level before sending. If the committed progress is nonzero, it is
     * replaced by the slider's position. If it is zero and the slider is not, the slider's
     * position goes into audibleLevel instead. Example: progress 0, slider 30 and audibleLevel 50
     * send progress 0 and audible level 30.
     */
    public final void sendIconClickedAction() {
        if (progress != 0) {
            progress = seekBar.getProgress();
        } else if (seekBar.getProgress() != 0) {
            audibleLevel = seekBar.getProgress();
        }
        VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
        // The payload's three maps start empty, and only the int map is filled below with UID,
        // PROGRESS and AUDIBLE_LEVEL.
        VolumeSettingsStore customAction = new VolumeSettingsStore();
        customAction.intValues = new HashMap<>();
        customAction.booleanValues = new HashMap<>();
        customAction.stringValues = Maps.newMap();
        new HashMap<>();
        customAction.action = VolumeAction.ACTION_APP_VOLUME_ICON_CLICKED;
        customAction.intValues.put(VolumeKey.UID, uid);
        customAction.intValues.put(VolumeKey.PROGRESS, progress);
        customAction.intValues.put(VolumeKey.AUDIBLE_LEVEL, audibleLevel);
        VolumePanelAction action = builder.setCustomAction(customAction).build();
        // Sent as a custom action marked FROM_OUTSIDE. onChanged handles
        // STATE_APP_VOLUME_ICON_CLICKED for this uid by animating to its PROGRESS and storing its
        // AUDIBLE_LEVEL.
        touchHandler.dispatch(action, false);
    }

    /**
     * Order matters here. Each StoreInteractor gets its callback before subscribe, and setProgress
     * runs only after seekBar is found, because the spring starts from the slider's position. A
     * disabled row has its icon dimmed to 50% and made unclickable, and its slider disabled.
     */
    public final void bind(int id, Drawable drawableIcon, int progr, int device,
              int unmuteLevel, boolean disabled, PanelCallback listener,
              VolumePanelAnimator animatorAnimationFactory,
              VolumePanelState panelState, ColorThemeWrapper theme, DependencyHost serviceLocator) {
        uid = id;
        iconDrawable = drawableIcon;
        progress = progr;
        outputDevice = device;
        audibleLevel = unmuteLevel;
        touchHandler.callback = listener;
        colorPalette = theme;
        springHelper = animatorAnimationFactory;
        // The service locator must hold a VelraRoStateManager; its pinned device map is read when
        // the main output path changes.
        outputDeviceHolder = (VelraRoStateManager) ((ServiceLocator) serviceLocator).getInstance(VelraRoStateManager.class);
        touchHandler.subscribe();
        volumeIcon = findViewById(R.id.app_volume_row_icon);
        volumeIcon.setImageDrawable(iconDrawable);
        // The icon gets a click listener only when SHOW_A11Y_STREAM is on, and below it is
        // clickable only when that flag is on and the row is not disabled.
        if (panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM))
            volumeIcon.setOnClickListener(new AppVolumeClickListener(this, defaultIndex));
        volumeIcon.setEnabled(!disabled);
        volumeIcon.setAlpha(disabled ? 0.5f : 1.0f);
        volumeIcon.setClickable(
                panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM) && !disabled);
        levelHintView = findViewById(R.id.text_progress_hint);
        levelHintView.setTextColor(colorPalette.getSystemColor(ThemeColor.ON_PRIMARY));
        seekBar = findViewById(R.id.app_volume_row_slider);
        seekBar.panelActions.callback = listener;
        seekBar.uid = uid;
        seekBar.dragging = false;
        seekBar.panelActions.subscribe();
        setProgress(progress);
        setLevelHint(progress);
        seekBar.setEnabled(!disabled);
        // The slider is drawn without a thumb.
        seekBar.setThumb(null);
        pinButton = findViewById(R.id.app_volume_pin_toggle_button);
        pinButton.setImageTintList(colorPalette.getSystemColorStateList(ThemeColor.ON_PRIMARY));
        setOutputIcon(outputDevice);
        pinButton.setOnClickListener(new AppVolumeClickListener(this, 1));

        seekBarContainer = findViewById(R.id.volume_seekbar_container);
        // Draws the slider container above its siblings, so its scale-up on touch is not hidden
        // behind them.
        bringChildToFront(seekBarContainer);
        // Used in onChanged: scaleUpSpring animates to 1.03 on touch down, and both springs are
        // passed to resetScale on touch up.
        scaleUpSpring = VolumePanelAnimator.createReleaseSpring(seekBarContainer, true);
        scaleDownSpring = VolumePanelAnimator.createReleaseSpring(seekBarContainer, false);
        boolean isFolded = panelState.isEnabled(VolumePanelState.BooleanStateKey.FOLDER_STATE);
        boolean isBroadcasting = panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING);
        // Muted means zen mode, all sound off, or LE broadcasting; here it only chooses the DND
        // dimension variants.
        boolean isMuted = panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE)
                || panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF)
                || isBroadcasting;
        boolean isExpanded = panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
        int folderHeight = VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.app_volume_seekbar_height);
        int oulineFolderHeight = VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.app_volume_seekbar_outline_height);
        int iconMarginBottom = getContext().getResources().getDimensionPixelSize(R.dimen.sub_full_volume_panel_icon_margin_bottom_expanded);
        // On a large sub display while folded, the sub_full sizes replace the defaults, and the
        // DND variants are used only when the row is both muted and expanded. Example: folded,
        // expanded and in zen mode gives sub_full_app_volume_seekbar_height_dnd.
        if (blurEnabled && isFolded) {
            folderHeight = isMuted && isExpanded ?
                    VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.sub_full_app_volume_seekbar_height_dnd) :
                    VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.sub_full_app_volume_seekbar_height);
            oulineFolderHeight = isMuted && isExpanded ?
                    VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.sub_full_app_volume_seekbar_dnd_outline_height) :
                    VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.sub_full_app_volume_seekbar_outline_height);
            iconMarginBottom = VolumeStarUtils.getDimensionPixelSize(getContext(), R.dimen.sub_full_volume_panel_icon_margin_bottom_expanded);

        }
        // The blur and background layers get this height and the slider gets it as its width,
        // while the outline stroke takes its own outline height.
        findViewById(R.id.volume_star_captured_blur).getLayoutParams().height = folderHeight;
        findViewById(R.id.volume_seekbar_background).getLayoutParams().height = folderHeight;
        findViewById(R.id.app_volume_row_slider).getLayoutParams().width = folderHeight;
        findViewById(R.id.volume_seekbar_outline_stroke).getLayoutParams().height = oulineFolderHeight;
        ViewGroup icon_layout = findViewById(R.id.volume_icon_area);
        ((ViewGroup.MarginLayoutParams) icon_layout.getLayoutParams()).bottomMargin = iconMarginBottom;
        // In expanded mode the container's background and elevation are dropped, and the slider's
        // own progress drawable is recolored from the theme instead.
        if (panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
            ViewGroup container = findViewById(R.id.volume_seekbar_background);
            if (container != null) {
                container.setBackground(null);
                container.setElevation(0f);
            }

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setSize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.app_volume_seekbar_height),
                    getContext().getResources().getDimensionPixelSize(R.dimen.app_volume_seekbar_width)
            );
            shape.setCornerRadius(
                    getContext().getResources().getDimensionPixelSize(R.dimen.volume_seekbar_radius)
            );

            // The casts expect a LayerDrawable whose progress layer is a TransitionDrawable with a
            // ScaleDrawable around a GradientDrawable first, and whose background layer is a
            // GradientDrawable. Any other progress drawable throws ClassCastException.
            LayerDrawable drawable = (LayerDrawable) seekBar.getProgressDrawable();

            ScaleDrawable progressDrawable =
                    (ScaleDrawable) ((TransitionDrawable) drawable
                            .findDrawableByLayerId(android.R.id.progress))
                            .getDrawable(0);

            GradientDrawable progressGradient =
                    (GradientDrawable) progressDrawable.getDrawable();

            int baseColor = colorPalette.getSystemColor(ThemeColor.PRIMARY);
            // An alpha of 127 out of 255 makes the gradient start at about half the opacity of the
            // primary color and end fully opaque.
            int transparentColor = ColorUtils.setAlphaComponent(baseColor, 127);
            int opaqueColor = ColorUtils.setAlphaComponent(baseColor, 255);

            progressGradient.setColors(new int[] { transparentColor, opaqueColor });

            GradientDrawable backgroundDrawable =
                    (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.background);
            backgroundDrawable.setColor(
                    colorPalette.getSystemColor(ThemeColor.SECONDARY)
            );
            int padding = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.app_volume_star_app_volume_icon_padding);

            volumeIcon.setPadding(padding, padding, padding, padding);
        }
    }

    public final void setOutputIcon(int device) {
        // Example: device 2 gives ic_speaker, while 0 or any other value gives ic_bt.
        int deviceIconId = device == 2 ?
                R.drawable.ic_speaker : R.drawable.ic_bt;
        pinButton.setImageDrawable(context.getResources().getDrawable(deviceIconId, null));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Arrow cases do not fall through, so each action runs only its own block. The event
        // always continues to super, so the icon and slider still receive it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                // A down inside the icon arms the long press and restarts its callback, which runs
                // after the system long-press timeout.
                if(isPointInView(volumeIcon, event.getRawX(), event.getRawY())) {
                    longPressArmed = true;
                    MainHandlerKt.removeCallbacks2(longPressCallback);
                    MainHandlerKt.postDelayed2(longPressCallback, ViewConfiguration.getLongPressTimeout());
                }
            }
            case MotionEvent.ACTION_MOVE -> {
                    float eventRawX = event.getRawX();
                    float eventRawY = event.getRawY();
                    // longPressArmed is tested first, so volumeIcon is read only while armed.
                    // Leaving the icon, or the icon being disabled, disarms the press and cancels
                    // the pending callback.
                    if(
                        !longPressArmed ||
                        !((boolean) volumeIcon.isEnabled()) ||
                        !((boolean) isPointInView(volumeIcon, eventRawX, eventRawY))
                        ) {
                        longPressArmed = false;
                        MainHandlerKt.removeCallbacks2(longPressCallback);
                    }
                }
            case MotionEvent.ACTION_UP -> {
                    float eventRawX = event.getRawX();
                    float eventRawY = event.getRawY();
                    // A release inside the enabled icon while still armed sends the icon-clicked
                    // action. In every case the press is then disarmed and its callback removed.
                    if(
                        longPressArmed &&
                        volumeIcon.isEnabled() &&
                        isPointInView(volumeIcon, eventRawX, eventRawY)
                    ) {
                        sendIconClickedAction();
                    }

                    longPressArmed = false;
                    MainHandlerKt.removeCallbacks2(longPressCallback);
                }
            case MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture disarms the long press and cancels its callback.
                    longPressArmed = false;
                    MainHandlerKt.removeCallbacks2(longPressCallback);
                }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the row's own interactor is unsubscribed here.
        touchHandler.unsubscribe();
    }

    @Override
    public final void onChanged(Object state) {
        // Only STATE_CUSTOM is handled, and its custom state must be an AppVolumeStore.
        VolumePanelState panelState = (VolumePanelState) state;
        switch (panelState.getStateType()) {
            case STATE_CUSTOM -> {
                AppVolumeStore action = (AppVolumeStore) panelState.getCustomState();
                switch (action.state) {
                    case STATE_PIN_TOGGLE_BUTTON_CLICKED -> {
                        if (action.getInt(AppVolumeKey.UID) == uid) {
                            // A pin toggle for this uid records the new device, swaps the icon and
                            // logs the app's package name with the device type.
                            outputDevice = action.getInt(AppVolumeKey.OUTPUT_DEVICE);
                            setOutputIcon(outputDevice);
                            HashMap<String, String> PairValueMap = new HashMap();
                            PackageManager packageManager = getContext().getPackageManager();
                            String appName = AudioUtils.getPackageNameForUid(uid, packageManager);
                            PairValueMap.put("package name", appName);
                            PairValueMap.put("audio device type", String.valueOf(outputDevice));
                            Analytics.log(new AnalyticsEvent("SATP200", "SATE1403", PairValueMap, 1));
                        }
                    }
                    case STATE_APP_VOLUME_ICON_CLICKED -> {
                        if (action.getInt(AppVolumeKey.UID) == uid) {
                            int newProgress = action.getInt(AppVolumeKey.PROGRESS);
                            int newAudibleLevel = action.getInt(AppVolumeKey.AUDIBLE_LEVEL);
                            setProgress(newProgress);
                            setLevelHint(newProgress);
                            audibleLevel = newAudibleLevel;
                        }
                    }
                    case STATE_UPDATE_APP_PROGRESS_BAR -> {
                        if (action.getInt(AppVolumeKey.UID) == uid) {
                            // The hint is always updated. The bar moves only on
                            // tablets.
                            setLevelHint(action.getInt(AppVolumeKey.PROGRESS));
                            if (AudioUtils.isTablet())
                                setProgress(action.getInt(AppVolumeKey.PROGRESS));
                        }
                    }
                    case STATE_APP_SEEKBAR_TOUCH_DOWN -> {
                        if (action.getInt(AppVolumeKey.UID) == uid) {
                            // A scale-down that is still running is jumped to its end, so it does
                            // not fight the new scale-up toward 1.03, which is 3% larger.
                            if (scaleDownSpring != null && scaleDownSpring.isRunning()
                                    && scaleDownSpring.canSkipToEnd()) {
                                scaleDownSpring.skipToEnd();
                            }
                            if (scaleUpSpring != null) {
                                scaleUpSpring.animateToFinalPosition(1.03f);
                            }
                        }
                    }
                    case STATE_APP_SEEKBAR_TOUCH_UP -> {
                        if (action.getInt(AppVolumeKey.UID) == uid) {
                            VolumePanelAnimator.resetScale(scaleDownSpring, scaleUpSpring);
                            // progress still holds the level from before the drag, so a release
                            // logs only when it lands on a different level. Example: progress 40
                            // and release at 55 log the step string for 55 and commit 55; a
                            // release at 40 logs nothing.
                            int progressAfterTouchMove = seekBar.getProgress();
                            if (progress != progressAfterTouchMove) {
                                HashMap<String, String> valueMap = new HashMap();
                                PackageManager packageManager = getContext().getPackageManager();
                                String appName = AudioUtils.getPackageNameForUid(uid, packageManager);
                                String levelStep = SettingsRescuer.toStepString(progressAfterTouchMove);
                                valueMap.put("package name", appName);
                                valueMap.put("level step", levelStep);
                                valueMap.put("package and step", appName + " : " + levelStep);
                                Analytics.log(new AnalyticsEvent("SATP200", "SATE1401", valueMap, 1));
                                progress = progressAfterTouchMove;
                            }
                        }
                    }
                    case STATE_MAIN_OUTPUT_PATH_CHANGED -> {
                        // This branch has no UID check, so it updates every row.
                        int currentDevice = action.getInt(AppVolumeKey.MAIN_OUTPUT_DEVICE);
                        // An uid with no pinned entry gets -1 and follows the new main output.
                        // Example: a pin of 2 keeps the speaker icon whatever the main output is,
                        // and no entry takes currentDevice.
                        int pinnedDevice = ((Number) outputDeviceHolder.getPinnedDevices().getOrDefault(uid, -1)).intValue();
                        outputDevice = pinnedDevice != -1 ? pinnedDevice : currentDevice;
                        setOutputIcon(outputDevice);
                    }
                }
            }
        }

    }
}

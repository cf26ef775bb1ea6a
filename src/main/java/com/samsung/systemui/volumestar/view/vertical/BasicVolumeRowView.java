/*
 * Shows one audio stream as a vertical panel row with an icon button, a header label, a level text
 * and a slider, and keeps them in step with the volume panel. A row model pushes VolumePanelState
 * updates into onChanged, and user input on the icon, the slider and the pin toggle goes back out
 * as VolumePanelAction objects through dispatch. bind must run first: it links this view and the
 * row model in both directions, loads colors, resolves the child views and fixes the stream type
 * that every later update filters on. Slider progress uses levels multiplied by 100 for most
 * streams, and progress changes animate unless the row is hidden.
 */
package com.samsung.systemui.volumestar.view.vertical;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumePanelValues;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.CustomAction;
import com.samsung.systemui.volumestar.PinAppState;
import com.samsung.systemui.volumestar.RowAnimator;
import com.samsung.systemui.volumestar.util.IconMaps;
import com.samsung.systemui.volumestar.util.StreamUtils;
import com.samsung.systemui.volumestar.model.RowModel;
import com.samsung.systemui.volumestar.common.AppIconLoader;
import com.samsung.systemui.volumestar.common.BackgroundRunner;
import com.samsung.systemui.volumestar.common.ColorMapProvider;
import com.samsung.systemui.volumestar.common.DisplayInfo;
import com.samsung.systemui.volumestar.widget.CustomSeekbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both sides of a two-way link: an observable of panel actions, so the row model can
 * listen, and an observer of panel states, so the row model can drive it.
 */
public class BasicVolumeRowView extends RelativeLayout implements VolumeObservable<VolumePanelAction>,
        VolumeObserver<VolumePanelState> {
    /**
     * Set by bind; used to post action dispatches and the delayed progress poll. Both need it set
     * before use.
     */
    private BackgroundRunner uiHandler;
    private Context context;
    /**
     * Receivers of the actions this row emits. Duplicates are kept, so an observer added twice
     * gets each action twice.
     */
    private ArrayList<VolumeObserver> observers;
    private final Context resourcesContext;
    /**
     * Handle from adding the row model as an action observer; unsubscribePanel disposes it and
     * sets it to null.
     */
    private VolumeDisposable panelSubscription;
    private RowModel panelController;
    private TextView headerText;
    private CustomSeekbar volumeSlider;
    private TextView levelText;
    /**
     * Handle from adding this view to the row model; unsubscribeRow disposes it and sets it to
     * null.
     */
    private VolumeDisposable rowSubscription;
    private VolumePanelRow volumeRow;
    /**
     * Stays -1 until bind, so before then no row in a state matches it and the filtered update
     * methods do nothing.
     */
    private int streamType;
    private int visibilityMode;
    private ColorStateList iconTint;
    private ColorStateList earShockTint;
    private ColorStateList muteTint;
    private Map<Integer, Integer> defaultIconMap;
    private Map<Integer, Integer> earShockIconMap;
    private Map<Integer, Integer> soundIconMap;
    private Map<Integer, Integer> altSoundIconMap;

    private ColorStateList progressTint;
    private ColorStateList thumbTint;
    private ColorStateList progressBgTint;
    private int textColor;
    private ImageButton iconButton;
    /**
     * Icon type last drawn. Starting at -1 means the first updateIcon call always sets a drawable.
     */
    private int lastIconType;
    private HashMap<ColorMapProvider.ColorKey, Integer> colorMap;
    /**
     * Last ear-protect level passed to the slider. It starts at 0, so a row whose level is 0 never
     * triggers that call.
     */
    private int earProtectLevel;
    private RowAnimator panelAnimator;
    /**
     * Created once on first use and then reused, so its text keeps the label read at creation.
     */
    private Toast smartViewToast;

    /**
     * The icon maps are chosen once here from the display type, so they do not follow later
     * display changes. Everything else about the row waits for bind.
     */
    public BasicVolumeRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        observers = new ArrayList<>();
        streamType = -1;
        lastIconType = -1;
        level = 0;
        visibilityMode = -1;
        resourcesContext = context;
        context.getResources();
        int displayValue = new DisplayInfo(context).getDisplayType();
        defaultIconMap = IconMaps.getDefaultIcons(displayValue);
        earShockIconMap = IconMaps.getEarShockIcons();
        soundIconMap = IconMaps.getSoundIcons(displayValue);
        altSoundIconMap = IconMaps.getAltSoundIcons();
    }

    /**
     * Builds the toast on the first call only. The label comes from the first Smart View row in
     * the state, and an absent row or a null label both give an empty string.
     */
    private void showSmartViewToast(VolumePanelState volumePanelState) {
        if (smartViewToast == null) {
            String smartViewLabel = volumePanelState.getVolumeRowList().stream()
                    .filter(volumePanelRow -> volumePanelRow.getStreamType() == VolumePanelValues.STREAM_SMART_VIEW)
                    .map(volumePanelRow -> {
                        String value = volumePanelRow.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL);
                        return value == null ? "" : value;
                    }).findFirst().orElse("");
            smartViewToast = Toast.makeText(resourcesContext,
                    resourcesContext.getString(R.string.volume_use_your_phone_volume_smart_view, smartViewLabel),
                    Toast.LENGTH_SHORT);
        }
        smartViewToast.show();
    }

    /**
     * Sets the accessibility text for what tapping the icon will do. The ring stream has three
     * outcomes: icon type 0 means the tap goes to sound, and otherwise it goes to vibrate or mute
     * depending on the vibrator flag. Every other stream says unmute when the icon type is 1, the
     * row is muted or the real level is 0, and mute otherwise. The label is read from headerText,
     * so the header must already hold the current label.
     */
    private void updateIconDescription(VolumePanelRow volumePanelRow, boolean isHapticVibrator) {
        String string;
        int iconType = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);

        if (streamType == VolumePanelValues.STREAM_RING) {
            int resId = iconType == 0 ?
                    R.string.volume_icon_content_description_ringtone_to_sound :
                    isHapticVibrator ?
                            R.string.volume_icon_content_description_ringtone_to_vib :
                            R.string.volume_icon_content_description_ringtone_to_mute;
            string = resourcesContext.getString(resId);
        } else {
            string = iconType == 1 ||
                    volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) ||
                    volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0 ?
                    resourcesContext.getString(R.string.volume_icon_content_description_to_unmute,
                            headerText.getText()) :
                    resourcesContext.getString(R.string.volume_icon_content_description_to_mute,
                            headerText.getText());
        }
        iconButton.setContentDescription(string);
    }

    /**
     * Only rows for this view's stream are used. The state-wide vibrator flag picks the
     * ring-stream wording.
     */
    private void updateIconDescriptions(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(volumePanelRow -> volumePanelRow.getStreamType() == streamType)
                .forEach(volumePanelRow -> updateIconDescription(volumePanelRow, volumePanelState
                        .isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)));
    }

    private void updateEarProtectLevels(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(this::applyEarProtectLevel);
    }

    /**
     * The slider is called only when the level differs from the cached one, so repeated states
     * with the same level cost nothing.
     */
    private void applyEarProtectLevel(VolumePanelRow volumePanelRow) {
        int earLevel = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        if (earLevel != earProtectLevel) {
            earProtectLevel = earLevel;
            volumeSlider.semSetOverlapPointForDualColor(earProtectLevel);
        }
    }

    /**
     * An enabled slider forces the icon to be enabled at full opacity. Only a disabled slider lets
     * ICON_ENABLED decide, and then a disabled icon is dimmed to 0.4 alpha. Clickability is
     * applied separately in either case.
     */
    private void updateEnabledStates(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(row -> {
                    boolean sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
                    boolean iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
                    boolean iconEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
                    iconButton.setClickable(iconClickable);

                    if (!sliderEnabled) {
                        iconButton.setEnabled(iconEnabled);
                        iconButton.setAlpha(iconEnabled ? 1.0f : 0.4f);
                    } else {
                        iconButton.setEnabled(true);
                        iconButton.setAlpha(1.0f);
                    }
                    volumeSlider.setEnabled(sliderEnabled);
                });
    }

    private void updateIcon(VolumePanelRow volumePanelRow, boolean isHapticVibrator) {
        // Multi-sound rows show an app icon set in setupVelraRoRow, so the stream icon must not
        // replace it.
        if (volumePanelRow.getStreamType() == VolumePanelValues.STREAM_MULTI_SOUND) {
            return;
        }

        // The default icon is looked up before the switch even though most cases ignore it. So
        // every non-dynamic stream that reaches here must be a key of defaultIconMap, because the
        // Integer is unboxed to an int.
        int iconType = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        Drawable drawable;
        boolean isDynamic = volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.DYNAMIC);
        // This starting value is what case 6 keeps, since that case sets nothing.
        int iconRes = R.drawable.ic_volume_remote;
        int defaultIcon = isDynamic ? R.drawable.ic_volume_remote
                : defaultIconMap.get(volumePanelRow.getStreamType());

        switch (iconType) {
            // Type 0 picks a vibrate icon: the static one when the vibrator flag is set, otherwise
            // the animated sound-to-vibrate one. The notification stream has its own pair.
            case 0:
                iconRes = isHapticVibrator ?
                        R.drawable.ic_tw_ic_audio_vibrate_mtrl :
                        R.drawable.ic_sound_to_vibrate;
                if (streamType == VolumePanelValues.STREAM_NOTIFICATION) {
                    iconRes = isHapticVibrator ?
                            R.drawable.ic_tw_ic_audio_noti_vibrate_mtrl :
                            R.drawable.ic_noti_to_vibrate;
                }
                break;
            // Type 3 uses the ear-shock icon only when the flag is false and the stream has one.
            // Otherwise it falls back to the default icon for the stream.
            case 3:
                iconRes = (isHapticVibrator || !earShockIconMap.containsKey(volumePanelRow.getStreamType()))
                        ? defaultIconMap.get(volumePanelRow.getStreamType())
                        : earShockIconMap.get(volumePanelRow.getStreamType());
                break;
            // Type 1 uses the alternate sound icon under the same rule, and otherwise the regular
            // sound icon, which must exist for the stream.
            case 1:
                iconRes = (isHapticVibrator || !altSoundIconMap.containsKey(volumePanelRow.getStreamType()))
                        ? soundIconMap.get(volumePanelRow.getStreamType())
                        : altSoundIconMap.get(volumePanelRow.getStreamType());
                break;
            case 2:
                iconRes = R.drawable.ic_tw_ic_audio_bluetooth_mtrl;
                break;
            case 4:
                iconRes = R.drawable.ic_tw_ic_audio_accessory_mtrl;
                break;
            case 5:
                iconRes = R.drawable.ic_tw_ic_audio_mirroring_mtrl;
                break;
            case 7:
                iconRes = R.drawable.ic_volume_remote_mute;
                break;
            case 6:
                break;
            default:
                iconRes = defaultIcon;
                break;
        }

        // The drawable is replaced only when the icon type changes. Redrawing the same type would
        // restart any animated icon on every state update.
        if (lastIconType != iconType) {
            // Switching from vibrate back to sound plays the reverse transition animation
            if (lastIconType != 0 || iconType != 3) {
                drawable = getResources().getDrawable(iconRes, null);
            } else {
                // The notification stream uses its own reverse animation; every other stream uses
                // the shared one.
                int vibrateToSoundIcon = streamType == VolumePanelValues.STREAM_NOTIFICATION ?
                        R.drawable.ic_vibrate_to_noti :
                        R.drawable.ic_vibrate_to_sound;
                drawable = getResources().getDrawable(vibrateToSoundIcon, null);
            }

            lastIconType = iconType;
            iconButton.setImageDrawable(drawable);
            // Animated vector icons are started right after they are attached, so the transition
            // plays once for each type change.
            if (drawable instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) drawable).start();
            }
        }
    }

    /**
     * A single empty state set matches every view state, so the tint is one color whether the view
     * is pressed, disabled or focused.
     */
    private ColorStateList makeTintList(int color) {
        return new ColorStateList(new int[][]{{}}, new int[]{color});
    }

    /**
     * The vibrator flag is always false here, while bind's first draw passes true. The same icon
     * type can therefore get a different drawable after bind than during it, but only when the
     * type changes, because of the lastIconType guard.
     */
    private void updateIcons(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(volumePanelRow -> volumePanelRow.getStreamType() == streamType)
                .forEach(volumePanelRow -> updateIcon(volumePanelRow,
                        false));
    }

    /**
     * Multi-sound rows keep the app icon's own colors.
     */
    private void updateIconTint(VolumePanelRow volumePanelRow, boolean needsHapticTint) {
        if (volumePanelRow.getStreamType() == VolumePanelValues.STREAM_MULTI_SOUND) {
            return;
        }

        int iconType = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        ImageButton imageButton;
        ColorStateList tint;

        // Icon type 0 never gets the mute tint. Any other type is muted when it is 1, flagged as
        // muted, or at a real level of 0.
        if (iconType != 0 && (iconType == 1 ||
                volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) ||
                volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0)) {
            imageButton = iconButton;
            tint = muteTint;
        } else {
            // The ear-shock tint needs the flag and a protect level strictly between 0 and the
            // real level. For example, protect 10 with real 12 gets it, and protect 10 with real
            // 10 does not.
            if (needsHapticTint &&
                    volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL) > 0 &&
                    volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL) <
                            volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL)) {
                imageButton = iconButton;
                tint = earShockTint;
            } else {
                imageButton = iconButton;
                tint = iconTint;
            }
        }

        imageButton.setImageTintList(tint);
    }

    /**
     * The flag passed on is true when either of the two safe-media state flags is set.
     */
    private void updateIconTints(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(row -> {
                    boolean highPriority = volumePanelState
                            .isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON);
                    boolean hapticSafe = volumePanelState
                            .isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON);
                    updateIconTint(row, highPriority | hapticSafe);
                });
    }

    /**
     * This runs before the icon descriptions in onChanged because those read the header text.
     */
    private void updateHeaderTexts(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(row -> headerText.setText(getRowLabel(row, volumePanelState)));
    }

    // Fine-volume streams and Smart View use the level as is; other streams scale it by 100
    private int scaleLevel(int level) {
        // For a non-fine stream, a level of 7 becomes 700, which matches the min and max that
        // setupSlider multiplies by 100. A fine stream's 70 stays 70.
        return StreamUtils.isFineVolumeStream(streamType) || streamType == VolumePanelValues.STREAM_SMART_VIEW
                ? level : level * 100;
    }

    /**
     * The level text is refreshed only from the progress-bar and set-volume states, and only for
     * fine-volume streams.
     */
    private void updateLevels(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(row -> setLevel(row));
    }

    private String getRowLabel(VolumePanelRow row, VolumePanelState state) {
        return StreamUtils.getStreamLabel(context, resourcesContext, row, state);
    }

    /**
     * Mode 0 hides the level text. Any other value, including the -1 default, shows it.
     */
    private void setLevelVisibility(int visibilityMode) {
        if (visibilityMode == 0) {
            levelText.setVisibility(View.GONE);
        } else {
            levelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before the setup methods in bind, because they read these tints and the text color.
     */
    private void loadColors() {
        iconTint = makeTintList(colorMap.get(ColorMapProvider.ColorKey.ICON_DEFAULT_COLOR));
        muteTint = makeTintList(colorMap.get(ColorMapProvider.ColorKey.ICON_MUTE_COLOR));
        earShockTint = makeTintList(colorMap.get(ColorMapProvider.ColorKey.ICON_EARSHOCK_COLOR));
        progressTint = makeTintList(colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_COLOR));
        thumbTint = makeTintList(colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_THUMB_COLOR));
        progressBgTint = makeTintList(colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_BG_COLOR));
        colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_EARSHOCK_COLOR).intValue();
        textColor = colorMap.get(ColorMapProvider.ColorKey.TEXT_COLOR);
    }

    /**
     * Sets up the multi-sound row. It widens the slider, swaps the stream icon for the app's icon
     * with padding, and shows a toggle whose icon is a speaker for device 0 and Bluetooth
     * otherwise. The custom state must be a PinAppState, or the cast fails.
     */
    private void setupVelraRoRow(VolumePanelState volumePanelState) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) volumeSlider.getLayoutParams();
        params.width = resourcesContext.getResources()
                .getDimensionPixelSize(R.dimen.multi_sound_volume_slider_width);
        volumeSlider.setLayoutParams(params);

        ImageButton pinToggle = findViewById(R.id.app_volume_pin_toggle_button);
        PinAppState pinAppState = (PinAppState) volumePanelState.getCustomState();
        String pkgName = pinAppState.getStringValue(PinAppState.PinAppKey.PIN_APP_PACKAGE_NAME);
        int outputDevice = pinAppState.getIntegerValue(PinAppState.PinAppDeviceKey.PIN_APP_DEVICE);
        AppIconLoader appIconLoader = new AppIconLoader(context);

        iconButton.setImageDrawable(appIconLoader.getAppIcon(pkgName));
        int padding = resourcesContext.getResources()
                .getDimensionPixelSize(R.dimen.volume_star_app_icon_padding);
        iconButton.setPadding(padding, padding, padding, padding);
        pinToggle.setVisibility(View.VISIBLE);
        pinToggle.setImageTintList(iconTint);
        pinToggle.setImageDrawable(resourcesContext.getResources().getDrawable(
                outputDevice == 0 ? R.drawable.ic_speaker : R.drawable.ic_bt, null));

        // The package name and device are captured when the row is set up, so a click reports
        // those values even if the pin state changed later. The toggle action is dispatched before
        // the dismiss request, both on the calling thread.
        pinToggle.setOnClickListener(view -> {
            VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
            CustomAction.Builder customBuilder = new CustomAction.Builder(CustomAction.CustomActionType.ACTION_PIN_TOGGLE_BUTTON_CLICKED);
            customBuilder.setValue(CustomAction.CustomActionKey.UID, appIconLoader.getUid(pkgName));
            customBuilder.setValue(CustomAction.CustomActionKey.OUTPUT_DEVICE, outputDevice);
            dispatch(builder.setCustomAction(customBuilder.build()).build(), false);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_REQUESTED)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
        });
    }

    private void updateProgressBars(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(row -> setProgress(row));
    }

    /**
     * Draws the first tint, enabled state and icon for the row. The listener reads streamType when
     * tapped, not when it is set.
     */
    private void setupIconButton(VolumePanelRow row, boolean setupSlider, boolean iconVisible, boolean iconClickable, VolumePanelState state) {
        iconButton = findViewById(R.id.basic_volume_icon);
        iconButton.setOnClickListener(view ->
                dispatch(new VolumePanelAction.Builder(
                        VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey
                                .STREAM, streamType)
                        .setEnabled(
                                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                                true).build(), false));

        boolean highPriority = state.isEnabled(VolumePanelState
                .BooleanStateKey.SAFE_MEDIA_DEVICE_ON);
        boolean hapticSafe = state.isEnabled(VolumePanelState
                .BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON);
        updateIconTint(row, highPriority | hapticSafe);
        iconButton.setClickable(iconClickable);

        // Same rule as updateEnabledStates: an enabled slider overrides the icon's own enabled
        // flag.
        if (!setupSlider) {
            iconButton.setEnabled(iconVisible);
            iconButton.setAlpha(iconVisible ? 1.0F : 0.4F);
        } else {
            iconButton.setEnabled(true);
            iconButton.setAlpha(1.0F);
        }

        // Passing true selects the vibrator-flag variants of the vibrate and alternate icons for
        // this first draw.
        updateIcon(row, true);
    }

    /**
     * Hides the whole row with GONE, so it takes no space in the panel.
     */
    private void updateVisibility(VolumePanelRow row) {
        setVisibility(row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)
                ? View.VISIBLE : View.GONE);
    }

    private void setupHeader(VolumePanelRow volumePanelRow, VolumePanelState volumePanelState) {
        headerText = findViewById(R.id.basic_volume_header);
        headerText.setText(getRowLabel(volumePanelRow, volumePanelState));
        headerText.setTextColor(textColor);
    }

    private void updateVisibilities(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(row -> updateVisibility(row));
    }

    /**
     * Value shown in the level text. setupLevelText stores the raw level divided by 10 without
     * scaling, while setLevel also applies scaleLevel.
     */
    private int level;

    /**
     * Integer division drops the remainder, so a real level of 73 shows as 7.
     */
    private void setupLevelText(int volumeLevel) {
        this.level = volumeLevel / 10;
        levelText = findViewById(R.id.basic_media_volume_row_level);
        levelText.setText(Integer.toString(level));
        levelText.setTextColor(textColor);
    }

    /**
     * The visible argument sets the slider's enabled state, and enabled is the starting level run
     * through scaleLevel. Smart View gets the min and max as they are, and every other stream gets
     * them multiplied by 100.
     */
    private void setupSlider(VolumePanelRow volumePanelRow, boolean visible, int enabled, int levelMax,
                             int levelMin) {
        volumeSlider = findViewById(R.id.basic_volume_slider);

        if (streamType == VolumePanelValues.STREAM_SMART_VIEW) {
            volumeSlider.semSetMin(levelMin);
            volumeSlider.setMax(levelMax);
            // Returning false lets the seek bar still handle the touch after the action is sent.
            volumeSlider.setOnTouchListener((view, motionEvent) -> {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                        .setEnabled(VolumePanelAction.BooleanStateKey
                                .FROM_OUTSIDE, true).setIntegerValue(VolumePanelAction.IntegerStateKey
                                .STREAM, streamType).build(), false);
                return false;
            });
        } else {
            volumeSlider.semSetMin(levelMin * 100);
            volumeSlider.setMax(levelMax * 100);
        }

        // Attached after the range is set, and it ignores changes that are not from the user. So
        // the programmatic setProgress below and later animations never send actions back.
        volumeSlider.setOnSeekBarChangeListener(new SliderTrackingListener());
        volumeSlider.setEnabled(visible);
        volumeSlider.setProgress(scaleLevel(enabled));
        volumeSlider.setProgressTintList(progressTint);
        volumeSlider.setProgressBackgroundTintList(progressBgTint);
        volumeSlider.setThumbTintList(thumbTint);
        volumeSlider.setThumb(resourcesContext.getDrawable(
                R.drawable.volume_small_scrubber_control_material_anim));
        applyEarProtectLevel(volumePanelRow);
    }

    /**
     * Uses the first row that matches this stream, and gives false when there is none. isImportant
     * works the same way.
     */
    private boolean isActiveNow(VolumePanelState volumePanelState) {
        return (boolean) volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .map(volumePanelRow -> volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.ACTIVE_NOW))
                .findFirst().orElse(false);
    }

    private boolean isImportant(VolumePanelState volumePanelState) {
        return (boolean) volumePanelState.getVolumeRowList().stream()
                .filter(row -> row.getStreamType() == streamType)
                .map(volumePanelRow -> volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.IMPORTANT))
                .findFirst().orElse(false);
    }

    /**
     * The raw level is divided by 10 before scaling. A real level of 73 shows 7 on a fine stream
     * and 700 on any other stream.
     */
    private void setLevel(VolumePanelRow row) {
        level = scaleLevel(row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) / 10);
        levelText.setText(Integer.toString(level));
    }

    /**
     * Target of the running progress animation, used to skip restarting toward the same value.
     */
    private int lastProgress;
    /**
     * Reports the slider's current progress so the receiver can decide whether to set it again. It
     * is always posted with a 1 second delay after any earlier post is removed, so a burst of
     * triggers yields one report.
     */
    private Runnable progressPoller = () -> {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                .setIntegerValue(
                        VolumePanelAction.IntegerStateKey.STREAM, streamType)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS,
                        volumeSlider.getProgress()).build(), false);
    };
    private ObjectAnimator progressAnimator;

    /**
     * For a visible row, it animates from the current progress to the scaled real level over 100
     * ms with a decelerating curve. One animator is reused: it is cancelled and retargeted from
     * wherever the slider is. A hidden row cancels any animation and jumps straight to the value.
     */
    private void setProgress(VolumePanelRow volumePanelRow) {
        int scaled = scaleLevel(volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        if (volumePanelRow.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            // A running animation already headed to the same value is left alone, so repeated
            // identical states do not restart it.
            if (progressAnimator != null && progressAnimator.isRunning() && lastProgress == scaled) {
                return;
            }
            if (progressAnimator == null) {
                progressAnimator = ObjectAnimator.ofInt(volumeSlider, "progress",
                        volumeSlider.getProgress(), scaled);
                progressAnimator.setInterpolator(new DecelerateInterpolator());
            } else {
                progressAnimator.cancel();
                progressAnimator.setIntValues(volumeSlider.getProgress(), scaled);
            }
            lastProgress = scaled;
            progressAnimator.setDuration(100);
            progressAnimator.start();
        } else {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            volumeSlider.setProgress(scaled);
        }
    }

    @Override
    public void onChanged(VolumePanelState volumePanelState) {
        switch (volumePanelState.getStateType()) {
            case STATE_UPDATE: {
                updateVisibilities(volumePanelState);
                // Only rows marked important or active now are refreshed in full. Visibility is
                // updated for every row.
                if (isImportant(volumePanelState) || isActiveNow(volumePanelState)) {
                    updateIcons(volumePanelState);
                    updateIconTints(volumePanelState);
                    updateEarProtectLevels(volumePanelState);
                    updateEnabledStates(volumePanelState);
                    updateHeaderTexts(volumePanelState);
                    updateIconDescriptions(volumePanelState);
                    // Posted through uiHandler so observers receive it after this state has been
                    // handled.
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, volumeSlider.getProgress()).build(), true);
                    return;
                }
                break;
            }
            case STATE_UPDATE_PROGRESS_BAR: {
                if (streamType != volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    break;
                }
                updateProgressBars(volumePanelState);
                // The progress bar is updated for every stream, but the level text only for
                // fine-volume streams.
                if (!StreamUtils.isFineVolumeStream(streamType)) {
                    break;
                }
                updateLevels(volumePanelState);
                return;
            }
            case STATE_UPDATE_PROGRESS_BAR_LATER: {
                if (streamType != volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    break;
                }
                // Removing the pending poll first means repeated events push the single report
                // back rather than stacking several.
                uiHandler.removeCallbacks(progressPoller);
                uiHandler.postDelayed(progressPoller, 1000L);
                return;
            }
            case STATE_SMART_VIEW_SEEKBAR_TOUCHED: {
                if (streamType != volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    break;
                }
                // Drops focus and background so the Smart View slider does not look active, then
                // explains with the toast.
                volumeSlider.setFocusable(false);
                volumeSlider.setFocusableInTouchMode(false);
                volumeSlider.clearFocus();
                volumeSlider.setBackground(null);
                showSmartViewToast(volumePanelState);
                return;
            }
            case STATE_STOP_SLIDER_TRACKING: {
                if (streamType != volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    break;
                }
                // Sends the final progress on the UI handler after tracking stops, then schedules
                // the delayed poll so the value is checked again a second later.
                VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType);
                builder.setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, volumeSlider.getProgress());
                dispatch(builder.build(), true);
                uiHandler.removeCallbacks(progressPoller);
                uiHandler.postDelayed(progressPoller, 1000L);
                return;
            }
            case STATE_EXPAND_STATE_CHANGED: {
                // Visibility is refreshed only on expansion; collapsing is handled once the panel
                // animation finishes.
                if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
                    updateVisibilities(volumePanelState);
                }
                break;
            }
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED: {
                // Both links are dropped so a dismissed panel sends nothing to this row. Detaching
                // later is harmless because each unsubscribe nulls its handle.
                unsubscribePanel();
                unsubscribeRow();
                break;
            }
            case STATE_PANEL_ANIMATION_FINISHED: {
                // After a collapse, rows that stay visible animate in, except with dual audio,
                // where the row is made fully opaque at once.
                if (!volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
                    updateVisibilities(volumePanelState);
                    if (getVisibility() == View.VISIBLE) {
                        if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO)) {
                            setAlpha(1.0F);
                            break;
                        }
                        panelAnimator.animateIn(this);
                    }
                }
                break;
            }
            case STATE_SET_STREAM_VOLUME: {
                // Only fine-volume streams refresh their level text from a set-volume state.
                if (streamType != volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)
                        || !StreamUtils.isFineVolumeStream(streamType)) {
                    break;
                }
                updateLevels(volumePanelState);
                return;
            }
        }

    }

    /**
     * Creates the two-way link: the row model observes this view's actions, and this view observes
     * the model's states. Each call adds new subscriptions, so it should run once per bind.
     */
    public void subscribeToSources() {
        rowSubscription = panelController.subscribe(this);
        panelSubscription = subscribe(panelController);
    }

    /**
     * Gives -1 before bind.
     */
    public int getStream() {
        return streamType;
    }

    @Override
    public void dispatch(VolumePanelAction vpa, boolean uiThread) {
        if (uiThread) {
            uiHandler.post(() -> {
                for (VolumeObserver volumeObserver : observers) {
                    volumeObserver.onChanged(vpa);
                }
            });
        } else {
            for (VolumeObserver volumeObserver : observers) {
                volumeObserver.onChanged(vpa);
            }
        }
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> volumePanelActionVolumeObserver) {
        observers.add(volumePanelActionVolumeObserver);
        return new VolumeUnsubscriber<>(observers, volumePanelActionVolumeObserver);
    }

    /**
     * Setting the field to null makes a second call a no-op, since both dismissal and detachment
     * call this.
     */
    public void unsubscribePanel() {
        if (panelSubscription != null) {
            panelSubscription.dispose();
            panelSubscription = null;
        }
    }

    public void unsubscribeRow() {
        if (rowSubscription != null) {
            rowSubscription.dispose();
            rowSubscription = null;
        }
    }

    /**
     * Detaching drops both links so a removed row neither reacts to states nor sends actions.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeRow();
        unsubscribePanel();
    }

    /**
     * Sets this view up for one row, in an order the methods rely on. Colors load before any setup
     * that reads tints or text color. The stream type is fixed before the slider setup, which
     * branches on it. The header is set before its text becomes the slider's content description.
     * The multi-sound setup runs last so its app icon replaces the one drawn by setupIconButton.
     */
    public void bind(Context context, RowModel rowModel, VolumePanelState state, VolumePanelRow row,
                     BackgroundRunner runner, HashMap<ColorMapProvider.ColorKey, Integer> colors,
                     RowAnimator animator, int levelVisibility) {
        this.context = context;
        context.getResources();
        this.panelController = rowModel;
        this.panelAnimator = animator;
        subscribeToSources();
        this.volumeRow = row;
        this.uiHandler = runner;
        this.colorMap = colors;
        loadColors();
        this.streamType = this.volumeRow.getStreamType();
        this.visibilityMode = levelVisibility;
        boolean sliderEnabled = this.volumeRow.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        boolean iconEnabled = this.volumeRow.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        boolean iconClickable = this.volumeRow.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
        setupIconButton(this.volumeRow, sliderEnabled, iconEnabled, iconClickable, state);
        int currentLevel = this.volumeRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        int maxLevel = this.volumeRow.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        int minLevel = this.volumeRow.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        // The real level sets the starting progress, and the level min and max set the slider
        // range.
        setupSlider(this.volumeRow, sliderEnabled, currentLevel, maxLevel, minLevel);
        setupHeader(this.volumeRow, state);
        setupLevelText(currentLevel);
        updateVisibility(this.volumeRow);
        setLevelVisibility(this.visibilityMode);
        volumeSlider.setContentDescription(headerText.getText());
        volumeSlider.setThumb(null);
        // Fine-volume streams get a progress unit of 10 and the slider hint.
        if (StreamUtils.isFineVolumeStream(this.streamType)) {
            volumeSlider.setProgressUnit(10);
            volumeSlider.setHintEnabled(true);
        }

        // Follows the layout direction of the resources' configuration, so right-to-left locales
        // mirror the row.
        setLayoutDirection(resourcesContext.getResources().getConfiguration().getLayoutDirection());
        if (streamType == VolumePanelValues.STREAM_MULTI_SOUND) {
            setupVelraRoRow(state);
        }
    }

    /**
     * Turns slider gestures into panel actions tagged as coming from outside. Progress and start
     * events are sent at once, while the stop event is posted to the UI handler.
     */
    private final class SliderTrackingListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
            // Programmatic progress changes, including the animator's, are not sent back, which
            // avoids a loop of progress updates.
            if (!isFromUser) {
                return;
            }

            VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress);
            builder.setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
            dispatch(builder.build(), false);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);

            // Haptic feedback is requested only when the seek bar is in the pressed state as
            // tracking starts.
            if (seekBar.isPressed()) {
                VolumePanelAction.Builder customBuilder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
                customBuilder.setCustomAction(new CustomAction.Builder(CustomAction.CustomActionType.ACTION_SEEKBAR_HAPTIC_FEEDBACK).build());
                dispatch(customBuilder.build(), false);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), true);
        }
    }

    /**
     * Child views are resolved in the setup methods that bind calls, not here, so the view fields
     * stay null until bind runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}

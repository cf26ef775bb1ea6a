/*
 * Shows one stream's volume as a vertical row with an icon button, a seek bar and a short label,
 * and reports taps and drags as VolumePanelAction objects. The row talks both ways with a
 * RowModel: subscribeAll registers this view as an observer of the model's state and the model as
 * an observer of this view's actions. onChanged picks this stream's row out of each
 * VolumePanelState and refreshes the icon, tint, slider, visibility and description. bind must run
 * first, because it sets the stream, handler, tints and view references that every update reads.
 * The subscriptions end when panel dismissal completes or the view detaches.
 */
package com.samsung.systemui.volumestar.view.vertical;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.samsung.systemui.volumestar.util.IconMaps;
import com.samsung.systemui.volumestar.util.StreamUtils;
import com.samsung.systemui.volumestar.util.SliderDimens;
import com.samsung.systemui.volumestar.store.RowModel;
import com.samsung.systemui.volumestar.common.ColorMapProvider;
import com.samsung.systemui.volumestar.common.BackgroundRunner;
import com.samsung.systemui.volumestar.common.AppIconLoader;
import com.samsung.systemui.volumestar.common.DisplayInfo;
import com.samsung.systemui.volumestar.widget.CustomSeekbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as a source of actions (observers list) and as a sink of panel state. After subscribeAll,
 * the observer list holds the bound RowModel.
 */
public class RaltaTixVerticalRowView extends LinearLayout implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {
    private TextView volumeLabel;
    private VolumeDisposable stateDisposable;
    private VolumeDisposable actionDisposable;
    private RowModel model;
    private VolumePanelRow panelRow;
    private BackgroundRunner handler;
    private final Context context;
    /**
     * Second context passed to bind. It is used with the view's own context to load app icons and
     * to build stream labels.
     */
    private Context context2;
    /**
     * Colour map supplied to bind. loadIconColors unboxes each entry it reads, so every key read
     * there must be present or a NullPointerException is thrown.
     */
    private HashMap<ColorMapProvider.ColorKey, Integer> iconColors;
    private CustomSeekbar seekbar;
    private ImageButton iconButton;
    private Toast smartViewToast;
    private ColorStateList defaultIconTint;
    private ColorStateList muteIconTint;
    private ColorStateList earshockIconTint;
    /**
     * Created on the first animated setProgress call and reused after that. It is cancelled and
     * retargeted rather than replaced.
     */
    private ObjectAnimator progressAnimator;
    private ColorStateList progressTint;
    private ColorStateList thumbTint;
    private ColorStateList progressBgTint;
    /**
     * Target value of the last started progress animation. setProgress compares against it so a
     * running animation is not restarted toward the same value.
     */
    private int animatedProgress;
    /**
     * Receivers of dispatched actions. Each subscribe call appends one entry, and the returned
     * VolumeUnsubscriber is handed this same list.
     */
    private ArrayList<VolumeObserver> observers = new ArrayList();
    private Integer textColor;
    /**
     * Stays -1 until bind copies the row's stream type. Every per-row filter below compares
     * against this value.
     */
    private int stream = -1;
    private Map<Integer, Integer> defaultIconMap;
    private Map<Integer, Integer> altDefaultIconMap;
    private Map<Integer, Integer> modeIconMap;
    private Map<Integer, Integer> altModeIconMap;
    /**
     * Starts at -1, so the first updateIcon call sets a drawable for any icon type other than -1.
     */
    private int lastIconType = -1;
    /**
     * Reads stream and the seek bar's progress when it runs, not when it is posted, so the delayed
     * check sees the latest slider value.
     */
    private Runnable progressCheckTask = () -> {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekbar.getProgress())
                .build()
            ,false);
    };

    /**
     * The default and mode icon maps depend on the display type; the alternative maps do not. The
     * seek bar and icon button are not looked up here but in bind.
     */
    public RaltaTixVerticalRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        context.getResources();
        int displayValue = new DisplayInfo(context).getDisplayType();
        defaultIconMap = IconMaps.getDefaultIconMap(displayValue);
        altDefaultIconMap = IconMaps.getAltDefaultIconMap();
        modeIconMap = IconMaps.getModeIconMap(displayValue);
        altModeIconMap = IconMaps.getAltModeIconMap();
    }

    /**
     * The toast is built once and cached, so its text uses the smart view label from the state
     * seen on the first call. Later label changes are not reflected. With no smart view row, or a
     * null label, an empty string fills the placeholder.
     */
    private void showSmartViewToast(VolumePanelState volumePanelState) {
        if (smartViewToast == null) {
            String smartViewLabel = volumePanelState.getVolumeRowList().stream()
                .filter(row -> {
                    return row.getStreamType() == VolumePanelValues.STREAM_SMART_VIEW;
                })
                .map(row -> {
                    String label = row.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL);
                    return label == null ? "" : label;
                })
                .findFirst()
                .orElse("");

            smartViewToast = Toast.makeText(
                context
                , context.getString(R.string.volume_use_your_phone_volume_smart_view
                    , smartViewLabel)
                , Toast.LENGTH_SHORT);
        }

        smartViewToast.show();
    }

    /**
     * Describes what tapping the icon will do. For the ring stream: icon type 0 reads "to sound";
     * otherwise "to vibrate" if the device has a vibrator, else "to mute". For other streams, "to
     * mute" is used only when the icon type is not 1, the row is unmuted and the real level is
     * nonzero. For example, a media row at level 0 gets the "to unmute" wording.
     */
    private void updateContentDescription(VolumePanelRow row, VolumePanelState volumePanelState) {
        int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        String description;
        if (stream == VolumePanelValues.STREAM_RING) {
            int resId;
            if (iconType == 0) {
                resId = R.string.volume_icon_content_description_ringtone_to_sound;
            } else if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)) {
                resId = R.string.volume_icon_content_description_ringtone_to_vib;
            } else {
                resId = R.string.volume_icon_content_description_ringtone_to_mute;
            }

            description = context.getString(resId);
        } else if (iconType != 1 && !row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) && row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0) {
            description = context.getString(
                R.string.volume_icon_content_description_to_mute
                , describeRow(row, volumePanelState));
        } else {
            description = context.getString(
                R.string.volume_icon_content_description_to_unmute
                , describeRow(row, volumePanelState));
        }

        iconButton.setContentDescription(description);
    }

    private void updateContentDescriptions(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> updateContentDescription(row, volumePanelState));
    }

    /**
     * Shortens the remote device name to at most three upper-case letters, using the text after
     * the first "(" when there is one. "Speaker (Living room)" splits into "Living room)" and
     * becomes "LIV". "Buds" has no parenthesis and becomes "BUD". "TV" stays "TV".
     */
    private void updateRemoteLabel(boolean isActive, boolean isDualAudio, String str) {
        String label;
        if (isActive && isDualAudio) {
            // When the row is active and dual audio is on but the name is null or empty, the
            // label's visibility is left as it was.
            if (str != null && !str.isEmpty()) {
                String[] splited = str.split("\\(");
                if (splited.length > 1) {
                    label = splited[1];
                } else {
                    label = splited[0];
                }

                if (label.length() > 2) {
                    volumeLabel.setText(
                        label.substring(0, 3).toUpperCase());
                } else {
                    volumeLabel.setText(label);
                }
                
                volumeLabel.setVisibility(View.VISIBLE);
            }
        } else {
            volumeLabel.setVisibility(View.GONE);
        }
    }

    private void applyEarProtectState(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> applyEarProtectLevel(row));
    }

    /**
     * Hands the row's ear-protect level, as given, to the seek bar as the point where its two
     * colours meet.
     */
    private void applyEarProtectLevel(VolumePanelRow row) {
        int earProtectLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        seekbar.semSetOverlapPointForDualColor(earProtectLevel);
    }

    /**
     * Follows the same rule as setupIconButton. An enabled slider forces the icon enabled and
     * opaque. Otherwise the icon's own enabled flag decides, and a disabled icon is drawn at 40%
     * alpha.
     */
    private void updateSliderState(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> {
                boolean sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
                boolean iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
                boolean iconEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
                iconButton.setClickable(iconClickable);
                if (!sliderEnabled) {
                    iconButton.setEnabled(iconEnabled);
                    iconButton.setAlpha(iconEnabled ? 1 : 0.4F);
                } else {
                    iconButton.setEnabled(true);
                    iconButton.setAlpha(1f);
                }

                seekbar.setEnabled(sliderEnabled);
            });
    }

    /**
     * Multi-sound rows are skipped because setupPinToggle puts an app icon on their button.
     * isInitialUpdate selects static drawables; later updates select the transition drawables and
     * the alternative maps.
     */
    private void updateIcon(VolumePanelRow row, boolean isInitialUpdate) {
        if (row.getStreamType() == VolumePanelValues.STREAM_MULTI_SOUND) {
            return;
        }

        int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        boolean isDefault = isInitialUpdate;
        // Computed before the switch, so a non-dynamic row's stream must have an entry in
        // defaultIconMap; the lookup is unboxed into an int.
        int fallbackRes;
        if (row.isEnabled(VolumePanelRow.BooleanStateKey.DYNAMIC)) {
            fallbackRes = R.drawable.ic_volume_remote;
        } else {
            fallbackRes = defaultIconMap.get(row.getStreamType());
        }

        int drawableRes;
        Map<Integer, Integer> iconMap;
        switch (iconType) {
            case 0:
                // Type 0 is the vibrate state. The first bind shows the static vibrate icon, while
                // later changes show the sound-to-vibrate transition. Notification rows use their
                // own pair.
                drawableRes = isDefault ? R.drawable.ic_tw_ic_audio_vibrate_mtrl : R.drawable.ic_sound_to_vibrate;
                if (stream == VolumePanelValues.STREAM_NOTIFICATION) {
                    drawableRes = isDefault ? R.drawable.ic_tw_ic_audio_noti_vibrate_mtrl : R.drawable.ic_noti_to_vibrate;
                }
                break;
            case 1:
                // The alternative mode map is used only after the initial update, and only when it
                // has an entry for this stream. Otherwise the display-specific mode map is used.
                iconMap = (isDefault || !altModeIconMap.containsKey(Integer.valueOf(row.getStreamType())))? modeIconMap:altModeIconMap;
                drawableRes = iconMap.get(row.getStreamType());
                break;
            case 2:
                drawableRes = R.drawable.ic_tw_ic_audio_bluetooth_mtrl;
                break;
            case 3:
                iconMap = (isDefault || !altDefaultIconMap.containsKey(Integer.valueOf(row.getStreamType())))? defaultIconMap:altDefaultIconMap;
                drawableRes = iconMap.get(row.getStreamType());
                break;
            case 4:
                drawableRes = R.drawable.ic_tw_ic_audio_accessory_mtrl;
                break;
            case 5:
                drawableRes = R.drawable.ic_tw_ic_audio_mirroring_mtrl;
                break;
            case 6:
                drawableRes = R.drawable.ic_volume_remote;
                break;
            case 7:
                drawableRes = R.drawable.ic_volume_remote_mute;
                break;
            default:
                drawableRes = fallbackRes;
                break;
        }

        // The drawable is replaced only when the icon type changes. Repeated updates with the same
        // type therefore neither reload the icon nor restart its animation.
        if (lastIconType != iconType) {
            // Going from vibrate (0) to default (3) overrides the chosen icon with the
            // vibrate-to-sound animation, or the notification version.
            if (lastIconType == 0 && iconType == 3) {
                drawableRes = R.drawable.ic_vibrate_to_sound;
                if (stream == VolumePanelValues.STREAM_NOTIFICATION) {
                    drawableRes = R.drawable.ic_vibrate_to_noti;
                }
            }

            lastIconType = iconType;
            Drawable drawable = getResources().getDrawable(drawableRes, null);
            iconButton.setImageDrawable(drawable);
            // Animated drawables are started right away so the transition plays once when it is
            // set.
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
                avd.start();
            }
        }
    }

    private void updateIcons(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> updateIcon(row, false));
    }

    /**
     * Picks one of three tints in priority order. Mute tint applies when the icon type is not 0
     * and the type is 1, the row is muted, or the real level is 0. Earshock tint applies when safe
     * media is on and 0 < ear-protect level < real level, for example protect 10 with real level
     * 12. Otherwise the default tint applies. A vibrate icon (type 0) never gets the mute tint.
     */
    private void updateIconTint(VolumePanelRow row, boolean isSafeMediaAvailable) {
        if (row.getStreamType() == VolumePanelValues.STREAM_MULTI_SOUND) {
            return;
        }

        int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        if (iconType != 0 && (iconType == 1 || row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) || row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0)) {
            iconButton.setImageTintList(muteIconTint);
        } else if (isSafeMediaAvailable && row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL) > 0 && row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL) < row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL)) {
            iconButton.setImageTintList(earshockIconTint);
        } else {
            iconButton.setImageTintList(defaultIconTint);
        }
    }

    private void updateIconTints(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> {
                boolean safeMediaDeviceOn = volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON);
                // The two safe-media flags are combined with a non-short-circuit OR, so both are
                // read. Either one being on enables the earshock check.
                updateIconTint(row, safeMediaDeviceOn | volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON));
            });
    }

    /**
     * Used only for multi-sound rows. The custom state must be a PinAppState, or the cast throws.
     * The icon button shows the pinned app's icon with padding, and the toggle shows a speaker for
     * device 0 and Bluetooth for any other value.
     */
    private void setupPinToggle(VolumePanelState volumePanelState) {
        setSliderSize(context.getResources().getDimensionPixelSize(R.dimen.vertical_multi_sound_row_slider_width));
        ImageButton button = (ImageButton) findViewById(R.id.app_volume_pin_toggle_button);
        PinAppState pinAppState = (PinAppState) volumePanelState.getCustomState();
        String packageName = pinAppState.getStringValue(PinAppState.PinAppKey.PIN_APP_PACKAGE_NAME);
        int device = pinAppState.getIntegerValue(PinAppState.PinAppDeviceKey.PIN_APP_DEVICE);

        AppIconLoader iconLoader = new AppIconLoader(context2);
        iconButton.setImageDrawable(iconLoader.getAppIcon(packageName));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.volume_star_app_icon_padding);
        iconButton.setPadding(padding, padding, padding, padding);
        button.setVisibility(View.VISIBLE);
        button.setImageTintList(defaultIconTint);
        button.setImageDrawable(context.getResources().getDrawable(
            device == 0 
                ? R.drawable.ic_speaker 
                : R.drawable.ic_bt
            , null));

        // packageName and device are captured at bind time. A click sends the pin-toggle custom
        // action with the app's uid and output device, then asks for dismissal, both synchronously
        // and in that order.
        button.setOnClickListener(view -> {
            VolumePanelAction.Builder actionBuilder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
            CustomAction.Builder customActionBuilder = new CustomAction.Builder(CustomAction.CustomActionType.ACTION_PIN_TOGGLE_BUTTON_CLICKED);
            customActionBuilder.setValue(CustomAction.CustomActionKey.UID, iconLoader.getUid(packageName));
            customActionBuilder.setValue(CustomAction.CustomActionKey.OUTPUT_DEVICE, device);
            dispatch(actionBuilder.setCustomAction(customActionBuilder.build()).build(), false);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_REQUESTED)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), false);
        });
    }

    private void updateProgress(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> setProgress(row));
    }

    /**
     * Creates a tint that uses the given color for every state.
     */
    private ColorStateList createTint(int color) {
        // A single empty state set matches every view state, so the colour applies whatever the
        // state is.
        int[][] states = new int[][]{new int[0]};
        int[] colors = new int[]{color};
        return new ColorStateList(states, colors);
    }

    /**
     * Sets the frame's height and the seek bar's width to the same length. The casts require the
     * frame to sit in a LinearLayout and the seek bar in a FrameLayout.
     */
    private void setSliderSize(int size) {
        ViewGroup sliderFrame = (ViewGroup) findViewById(R.id.volume_star_vertical_slider_frame);

        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) sliderFrame.getLayoutParams();
        frameParams.height = size;

        sliderFrame.setLayoutParams(frameParams);

        FrameLayout.LayoutParams seekbarParams = (FrameLayout.LayoutParams) seekbar.getLayoutParams();
        seekbarParams.width = size;

        seekbar.setLayoutParams(seekbarParams);
    }

    private void updateVisibility(VolumePanelRow row) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes no layout space.
        setVisibility(row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY) ? 0 : 8);
    }

    private void updateVisibilities(VolumePanelState volumePanelState) {
        volumePanelState.getVolumeRowList().stream()
            .filter(row -> row.getStreamType() == stream)
            .forEach(row -> updateVisibility(row));
    }

    // Seekbar values are levels times 100, except for unscaled and smart view streams.
    private int scaleLevel(int level) {
        // For example, level 7 becomes progress 700. This matches the ×100 min and max that
        // setupSeekbar gives those streams.
        return !StreamUtils.isUnscaledStream(stream) && stream != VolumePanelValues.STREAM_SMART_VIEW 
            ? level * 100 
            : level;
    }

    /**
     * Builds the stream's spoken name, which feeds the seek bar description and the icon
     * description text.
     */
    private String describeRow(VolumePanelRow row, VolumePanelState volumePanelState) {
        return StreamUtils.getStreamLabel(context2, context, row, volumePanelState);
    }

    /**
     * Must run before setupIconButton and setupSeekbar, because they apply these tints. Every tint
     * uses one colour for all states.
     */
    private void loadIconColors() {
        defaultIconTint = createTint(iconColors.get(ColorMapProvider.ColorKey.ICON_DEFAULT_COLOR));
        muteIconTint = createTint(iconColors.get(ColorMapProvider.ColorKey.ICON_MUTE_COLOR));
        earshockIconTint = createTint(iconColors.get(ColorMapProvider.ColorKey.ICON_EARSHOCK_COLOR));
        progressTint = createTint(iconColors.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_COLOR));
        thumbTint = createTint(iconColors.get(ColorMapProvider.ColorKey.SEEKBAR_THUMB_COLOR));
        progressBgTint = createTint(iconColors.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_BG_COLOR));
        iconColors.get(ColorMapProvider.ColorKey.SEEKBAR_EARSHOCK_COLOR).intValue();
        textColor = iconColors.get(ColorMapProvider.ColorKey.TEXT_COLOR);
    }

    /**
     * Finds the button, wires taps to a synchronous icon-clicked action for this stream, and
     * applies the tint and enable rules. It ends with updateIcon(row, true), which also records
     * lastIconType for later transitions.
     */
    private void setupIconButton(VolumePanelRow row, boolean isSliderEnabled, boolean isIconEnabled, boolean iconClickable, VolumePanelState volumePanelState) {
        iconButton = (ImageButton) findViewById(R.id.volume_star_vertical_icon);
        iconButton.setOnClickListener(view -> dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
            .build(), false));
        boolean safeMediaDeviceOn = volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON);
        updateIconTint(row, safeMediaDeviceOn | volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON));
        iconButton.setClickable(iconClickable);
        if (!isSliderEnabled) {
            iconButton.setEnabled(isIconEnabled);
            iconButton.setAlpha(isIconEnabled ? 1 : 0.4F);
        } else {
            iconButton.setEnabled(true);
            iconButton.setAlpha(1f);
        }

        updateIcon(row, true);
    }

    /**
     * Smart view sliders use min and max unscaled and report every touch. Returning false from the
     * touch listener lets the seek bar still handle the touch. All other streams get min and max ×
     * 100, for example 0..15 becomes 0..1500.
     */
    private void setupSeekbar(VolumePanelRow row, boolean isSliderEnabled, int level, int max, int min) {
        seekbar = (CustomSeekbar) findViewById(R.id.volume_star_vertical_slider);
        if (stream == VolumePanelValues.STREAM_SMART_VIEW) {
            seekbar.semSetMin(min);
            seekbar.setMax(max);
            seekbar.setOnTouchListener((view, event) -> {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                    .build(), false);
                return false;
            });
        } else {
            seekbar.semSetMin(min * 100);
            seekbar.setMax(max * 100);
        }

        // The listener is attached before setProgress, but that programmatic change reports
        // fromUser false, so setting the initial level dispatches nothing.
        seekbar.setOnSeekBarChangeListener(new SeekBarListener());
        seekbar.setEnabled(isSliderEnabled);
        seekbar.setProgress(scaleLevel(level));
        seekbar.setProgressTintList(progressTint);
        seekbar.setProgressBackgroundTintList(progressBgTint);
        seekbar.setThumbTintList(thumbTint);
        seekbar.setThumb(context.getDrawable(R.drawable.volume_small_scrubber_control_material_anim));
        applyEarProtectLevel(row);
    }

    /**
     * Uses the first row whose stream matches and returns false when no row matches.
     */
    private boolean isActiveNow(VolumePanelState volumePanelState) {
        return volumePanelState.getVolumeRowList().stream()
            .filter(row -> {
                return row.getStreamType() == stream;
            })
            .map(row -> {
                return row.isEnabled(VolumePanelRow.BooleanStateKey.ACTIVE_NOW);
            })
            .findFirst()
            .orElse(Boolean.FALSE);
    }

    /**
     * Same lookup as isActiveNow but for the IMPORTANT flag. Together they gate most of the
     * STATE_UPDATE refresh.
     */
    private boolean isImportant(VolumePanelState volumePanelState) {
        return volumePanelState.getVolumeRowList().stream()
            .filter(row -> {
                return row.getStreamType() == stream;
            })
            .map(row -> {
                return row.isEnabled(VolumePanelRow.BooleanStateKey.IMPORTANT);
            })
            .findFirst()
            .orElse(Boolean.FALSE);
    }

    /**
     * A visible row animates from the current progress to the scaled level over 80 ms with
     * deceleration. For example, with level 5 the target is 500: an animation already running to
     * 500 is left alone, while one running to 400 is cancelled and restarted from wherever the bar
     * is now. A hidden row cancels any animation and jumps straight to the value.
     */
    private void setProgress(VolumePanelRow row) {
        int level = scaleLevel(row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        if (row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            if (progressAnimator == null || !progressAnimator.isRunning() || animatedProgress != level) {
                if (progressAnimator == null) {
                    progressAnimator = ObjectAnimator.ofInt(seekbar, "progress", new int[]{seekbar.getProgress(), level});
                    progressAnimator.setInterpolator(new DecelerateInterpolator());
                } else {
                    progressAnimator.cancel();
                    progressAnimator.setIntValues(new int[]{seekbar.getProgress(), level});
                }

                animatedProgress = level;
                progressAnimator.setDuration(80);
                progressAnimator.start();
            }
        } else {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }

            seekbar.setProgress(level);
        }
    }

    @Override
    public void onChanged(VolumePanelState volumePanelState) {
        // Events that carry a STREAM value are ignored unless it matches this row's stream.
        // STATE_UPDATE is stream-wide and filters rows itself.
        switch (volumePanelState.getStateType()) {
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                disposeActionSubscription();
                disposeStateSubscription();
                break;
            case STATE_UPDATE:
                // Visibility is refreshed on every update. The other refreshes run only while this
                // stream is important or active now.
                updateVisibilities(volumePanelState);
                if (isImportant(volumePanelState) || isActiveNow(volumePanelState)) {
                    updateIcons(volumePanelState);
                    updateIconTints(volumePanelState);
                    applyEarProtectState(volumePanelState);
                    updateSliderState(volumePanelState);
                    updateContentDescriptions(volumePanelState);
                    // Posted through the handler with the current progress, so the model checks
                    // after this state pass whether the bar still needs setting.
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekbar.getProgress())
                        .build(), true);
                }
                break;
            case STATE_UPDATE_PROGRESS_BAR:
                if (stream == volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    updateProgress(volumePanelState);
                }
                break;
            case STATE_UPDATE_PROGRESS_BAR_LATER:
                if (stream == volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Removing before posting debounces the check. Repeated events keep pushing it
                    // 1 s past the latest one, so only one pending check exists.
                    handler.removeCallbacks(progressCheckTask);
                    handler.postDelayed(progressCheckTask, 1000L);
                }
                break;
            case STATE_SMART_VIEW_SEEKBAR_TOUCHED:
                if (stream == volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Dropping focus and background keeps the smart view bar from appearing
                    // selected; the toast points the user to the phone's own volume instead.
                    seekbar.setFocusable(false);
                    seekbar.setFocusableInTouchMode(false);
                    seekbar.clearFocus();
                    seekbar.setBackground(null);
                    showSmartViewToast(volumePanelState);
                }
                break;
            case STATE_STOP_SLIDER_TRACKING:
                if (stream == volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // The final drag position is posted through the handler, and the delayed check
                    // is then rescheduled 1 s out.
                    dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekbar.getProgress())
                        .build(), true);
                    handler.removeCallbacks(progressCheckTask);
                    handler.postDelayed(progressCheckTask, 1000L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Links both directions. The returned disposables are kept so dismissal or detach can cut each
     * link separately.
     */
    public void subscribeAll() {
        stateDisposable = model.subscribe(this);
        actionDisposable = subscribe(model);
    }

    @Override
    public void dispatch(VolumePanelAction volumePanelAction, boolean requiresRunnable) {
        if (requiresRunnable) {
            handler.post(() -> {
                Iterator i = observers.iterator();
                while(i.hasNext()) {
                    VolumeObserver o = (VolumeObserver) i.next();
                    o.onChanged(volumePanelAction);
                }
            });
        } else {
            Iterator i = observers.iterator();
            while (i.hasNext()) {
                VolumeObserver o = (VolumeObserver) i.next();
                o.onChanged(volumePanelAction);
            }
        }
    }

    /**
     * Clearing the field after disposing makes a repeat call a no-op. Both dismissal and detach
     * call this method.
     */
    public void disposeActionSubscription() {
        if (actionDisposable != null) {
            actionDisposable.dispose();
            actionDisposable = null;
        }
    }

    public void disposeStateSubscription() {
        if (stateDisposable != null) {
            stateDisposable.dispose();
            stateDisposable = null;
        }
    }

    public int getStream() {
        return stream;
    }

    /**
     * The order matters: subscriptions, handler, tints and stream are set before the icon and seek
     * bar are built, because those steps read them. The seek bar's initial description, visibility
     * and size are all derived from the passed row and state.
     */
    public void bind(Context context2, RowModel rowModel, VolumePanelState volumePanelState, VolumePanelRow volumePanelRow, BackgroundRunner backgroundRunner, HashMap<ColorMapProvider.ColorKey, Integer> map, boolean isBthAudioActive) {
        this.context2 = context2;
        context2.getResources();
        model = rowModel;
        subscribeAll();
        panelRow = volumePanelRow;
        handler = backgroundRunner;
        iconColors = map;
        loadIconColors();
        stream = volumePanelRow.getStreamType();

        boolean isSliderEnabled = panelRow.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        boolean isIconEnabled = panelRow.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        boolean iconClickable = panelRow.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
        setupIconButton(panelRow, isSliderEnabled, isIconEnabled, iconClickable, volumePanelState);

        int level = panelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        int max = panelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        int min = panelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);
        setupSeekbar(panelRow, isSliderEnabled, level, max, min);
        updateVisibility(panelRow);
        seekbar.setContentDescription(describeRow(volumePanelRow, volumePanelState));
        // Removes the thumb that setupSeekbar just set, so the bound slider shows no thumb.
        seekbar.setThumb(null);

        // Unscaled streams step by 10 and show a hint, since their progress is not multiplied by
        // 100.
        if (StreamUtils.isUnscaledStream(stream)) {
            seekbar.setProgressUnit(10);
            seekbar.setHintEnabled(true);
        }
        setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());
        if (stream == VolumePanelValues.STREAM_MULTI_SOUND) {
            setupPinToggle(volumePanelState);
        }

        // The label must be found and its visibility set before setSliderSize, because the slider
        // length depends on whether the label is visible.
        volumeLabel = (TextView) findViewById(R.id.volume_star_vertical_label);
        volumeLabel.setTextColor(textColor);

        updateRemoteLabel(
            StreamUtils.isActiveRemoteStream(
                volumePanelState.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM)
                , isBthAudioActive)
            , volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO)
            , volumePanelRow.getStringValue(VolumePanelRow.StringStateKey.REMOTE_LABEL));
        // The slider length depends on lock screen, label visibility and multi-sound. This call
        // runs after setupPinToggle, so its size is the one that remains.
        setSliderSize(context.getResources().getDimensionPixelSize(
            SliderDimens.getSliderLengthRes(
                volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN)
                , volumeLabel.getVisibility() == 0
                , stream == VolumePanelValues.STREAM_MULTI_SOUND)));
        // On the lock screen the row gets extra bottom padding; the other sides keep their current
        // padding.
        if (volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN)) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.horizontal_container_parent_padding));
        }
    }

    /**
     * Dropping both links on detach stops the model from pushing state into a view that is no
     * longer shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeStateSubscription();
        disposeActionSubscription();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The list does not reject duplicates, so subscribing the same observer twice makes it receive
     * each action twice.
     */
    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }

    /**
     * Translates slider gestures into actions tagged with this row's stream.
     */
    private final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress changes from the animator or setProgress arrive with fromUser false and are
            // not reported, so state pushed by the model does not echo back as an action.
            if (fromUser) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .build(), false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), false);
            // Haptic feedback is requested only when the tracking start comes from a press on the
            // bar.
            if (seekBar.isPressed()) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setCustomAction(new CustomAction.Builder(CustomAction.CustomActionType.ACTION_SEEKBAR_HAPTIC_FEEDBACK).build())
                    .build(), false);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Posted through the handler rather than sent directly. The model's
            // STATE_STOP_SLIDER_TRACKING reply then triggers the final progress send and the
            // delayed check.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), true);
        }
    }
}

/*
 * Binds one volume stream to a row made of an icon button, a slider, a title and an optional level
 * label, and keeps it in step with the panel. bind() must run first: it subscribes the row and the
 * RowModel to each other, loads colours, sets the stream, and fills in every view. After that,
 * onChanged() receives each VolumePanelState, filters it to this row's stream, and updates the
 * icon, tint, layout and progress. Slider, icon and pin-toggle input goes back out through
 * dispatch() as VolumePanelActions, either at once or posted to the BackgroundRunner. Both
 * subscriptions are disposed when dismissal completes or when the view is detached.
 */
package com.samsung.systemui.volumestar.view.classic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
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
import com.samsung.systemui.volumestar.AudioDeviceType;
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
 * Acts as the observer of panel state and as the source of panel actions for the single stream
 * stored in streamType.
 */
public class RaltaTixRowView extends RelativeLayout implements
        VolumeObservable<VolumePanelAction>,
        VolumeObserver<VolumePanelState> {

    /**
     * Colour table passed in by bind() and read once by loadColors().
     */
    private HashMap<ColorMapProvider.ColorKey, Integer> colorMap;
    /**
     * Icon type that was last drawn. The -1 start value matches no real type, so the first
     * updateIconDrawable() call always sets a drawable.
     */
    private int lastIconType = -1;
    /**
     * Built on first use by showSmartViewToast() and then reused, so the device name in its text
     * is the one found when it was first built.
     */
    private Toast volumeToast;
    /**
     * A single animator reused for every progress change. setProgress() cancels it and retargets
     * it, so it does not build a new one each time.
     */
    private ObjectAnimator progressAnimator;
    private RowAnimator panelController;
    /**
     * Target value of the current progressAnimator run. setProgress() compares it to skip
     * restarting a run that is already heading to the same value.
     */
    private int animatedProgress;
    /**
     * Receivers of every dispatched VolumePanelAction, added through subscribe().
     */
    private ArrayList<VolumeObserver> observers;
    /**
     * The view's own context, used for strings, colours and dimensions. panelContext is the
     * context given to bind() and is used for stream titles and app icons.
     */
    private final Context context;
    private Context panelContext;
    /**
     * Holds -1 until bind() copies the row's stream type. Each state handler compares rows and
     * states against this value.
     */
    private int streamType;
    private TextView levelText;
    private TextView headerText;
    /**
     * Handles from subscribeModel(): modelSubscription links this view to the model's states, and
     * rowSubscription links the model to this view's actions.
     */
    private VolumeDisposable modelSubscription, rowSubscription;
    private RowModel volumeModel;
    private VolumePanelRow row;
    private ImageButton iconButton;
    private CustomSeekbar seekbar;
    private ColorStateList progressTint;
    private ColorStateList thumbTint;
    private ColorStateList progressBgTint;
    private Integer textColor;
    /**
     * Value last written to the level label, which is the display level divided by ten (display
     * level 150 gives 15).
     */
    private int level;
    /**
     * Runs posted dispatches and the delayed progressCheckTask. It is only set by bind(), so
     * anything that uses it must come after bind().
     */
    private BackgroundRunner uiHandler;

    /**
     * Set here from colour resources in the constructor, then replaced by loadColors() with the
     * values from the bound colour table.
     */
    private ColorStateList defaultTint;
    private ColorStateList muteTint;
    private ColorStateList earshockTint;

    /**
     * Asks the observers whether the slider position must be corrected. It reads
     * seekbar.getProgress() when the task runs, not when it is posted, so it reports where the
     * slider ended up after a one-second delay.
     */
    private Runnable progressCheckTask = () -> {
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS,
                        seekbar.getProgress())
                .build(), false);
    };

    /**
     * Maps from stream type to drawable. The display type picks the base and alt maps. The variant
     * maps give the drawables used when an icon is redrawn after a state change.
     */
    private Map<Integer, Integer> iconMap;
    private Map<Integer, Integer> iconVariantMap;
    private Map<Integer, Integer> altIconMap;
    private Map<Integer, Integer> altIconVariantMap;

    public RaltaTixRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.observers = new ArrayList<>();
        this.streamType = -1;
        this.level = 0;
        this.context = context;
        Resources res = context.getResources();
        // Display type picks which base and alt icon maps this row uses.
        DisplayInfo dpInfo = new DisplayInfo(context);
        int displayType = dpInfo.getDisplayType();
        iconMap = IconMaps.getIconMap(displayType);
        iconVariantMap = IconMaps.getIconVariantMap();
        altIconMap = IconMaps.getAltIconMap(displayType);
        altIconVariantMap = IconMaps.getAltIconVariantMap();

        this.defaultTint =
                createTintList(this.context.getResources().getColor(R.color.volume_star_tw_ic_audio_sound_icon_color, null));
        this.muteTint =
                createTintList(this.context.getResources().getColor(R.color.volume_star_tw_ic_audio_sound_icon_muted_color, null));
        this.earshockTint =
                createTintList(this.context.getResources().getColor(R.color.volume_star_tw_ic_audio_sound_icon_earshock_color, null));
    }

    /**
     * Shown when a smart-view slider is touched. The device label comes from the first
     * STREAM_SMART_VIEW row, and a missing row or a null label becomes an empty string.
     */
    private void showSmartViewToast(VolumePanelState s) {
        if (volumeToast == null) {
            String deviceName = s.getVolumeRowList()
                    .stream()
                    .filter(r -> r.getStreamType() == VolumePanelValues.STREAM_SMART_VIEW)
                    .map(r -> {
                        String label = r.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL);
                        return label == null ? "" : label;
                    }).findFirst()
                    .orElse("");
            volumeToast = Toast.makeText(context, context.getString(R.string.volume_use_your_phone_volume_smart_view, deviceName), Toast.LENGTH_SHORT);
        }
        volumeToast.show();

    }

    /**
     * For the ring stream, the text describes what a tap switches to: ICON_TYPE 0 gives
     * ringtone-to-sound, other types give to-vibrate when the device has a vibrator, and to-mute
     * otherwise. For other streams, ICON_TYPE 1, a MUTED flag or a REAL_LEVEL of 0 gives "unmute"
     * with the header title, and anything else gives "mute". The header title is read here, so
     * headerText must already be set.
     */
    private void updateIconDescription(VolumePanelRow row, boolean hasVibrator) {
        int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        String desc;

        if (streamType == VolumePanelValues.STREAM_RING) {
            if (iconType == 0) {
                desc = context.getString(R.string.volume_icon_content_description_ringtone_to_sound);
            } else if (hasVibrator) {
                desc = context.getString(R.string.volume_icon_content_description_ringtone_to_vib);
            } else {
                desc = context.getString(R.string.volume_icon_content_description_ringtone_to_mute);
            }
        } else if (iconType == 1 || row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) || row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0) {
            desc = context.getString(R.string.volume_icon_content_description_to_unmute, headerText.getText());
        } else {
            desc = context.getString(R.string.volume_icon_content_description_to_mute, headerText.getText());
        }

        iconButton.setContentDescription(desc);
    }

    private void updateContentDescriptions(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(r -> updateIconDescription(r, s.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)));
    }

    /**
     * Moves the slider's two-colour split point to the row's EAR_PROTECT_LEVEL. The value is
     * passed as it is, without the ×100 scale used for slider progress.
     */
    private void updateDualColorOverlap(VolumePanelState s) {
        s.getVolumeRowList()
                .stream()
                .filter(row -> row.getStreamType() == streamType)
                .forEach(this::applyEarProtectOverlap);
    }

    private void applyEarProtectOverlap(VolumePanelRow row) {
        int epLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        seekbar.semSetOverlapPointForDualColor(epLevel);
    }

    /**
     * When the slider is enabled, the icon is always enabled at full opacity. When the slider is
     * disabled, ICON_ENABLED decides, and a disabled icon is dimmed to 0.4. Clickability is set on
     * its own from ICON_CLICKABLE. The same rules are used by initIconButton().
     */
    private void updateIconEnabledState(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(item -> {
                    boolean sliderEnabled = item.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
                    boolean iconClickable = item.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
                    boolean iconEnabled = item.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);

                    iconButton.setClickable(iconClickable);

                    if (!sliderEnabled) {
                        iconButton.setEnabled(iconEnabled);
                        iconButton.setAlpha(iconEnabled ? 1.0f : 0.4f);
                    } else {
                        iconButton.setEnabled(true);
                        iconButton.setAlpha(1.0f);
                    }

                    seekbar.setEnabled(sliderEnabled);
                });
    }

    /**
     * update=true is used on the first bind and picks the base drawables. update=false is used for
     * state changes and prefers the variant maps where they have an entry for the stream. The
     * multi-sound row returns at once so the app icon set by bindPinToggle() is kept.
     */
    private void updateIconDrawable(VolumePanelRow row, boolean update) {
        if (row.getStreamType() == VolumePanelValues.STREAM_MULTI_SOUND) {
            return;
        }

        int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        int resId;

        // This is the default icon state.
        if (!row.isEnabled(VolumePanelRow.BooleanStateKey.DYNAMIC)) {
            // A DYNAMIC row starts from the remote icon instead of the map entry. Icon types
            // outside 0–7 keep this starting choice.
            resId = iconMap.get(row.getStreamType());
        } else {
            resId = R.drawable.ic_volume_remote;
        }
        switch (iconType) {
            case 0:
                // Notification rows replace the general vibrate drawable with their own one.
                resId = update ? R.drawable.ic_tw_ic_audio_vibrate_mtrl : R.drawable.ic_sound_to_vibrate;
                if (streamType == VolumePanelValues.STREAM_NOTIFICATION) {
                    resId = update ? R.drawable.ic_tw_ic_audio_noti_vibrate_mtrl : R.drawable.ic_noti_to_vibrate;
                }
                break;
            case 1:
                if (update || !altIconVariantMap.containsKey(row.getStreamType())) {
                    resId = altIconMap.get(row.getStreamType());
                } else {
                    resId = altIconVariantMap.get(row.getStreamType());
                }
                break;
            case 2:
                resId = R.drawable.ic_tw_ic_audio_bluetooth_mtrl;
                break;
            case 3:
                if (update || !iconVariantMap.containsKey(row.getStreamType())) {
                    resId = iconMap.get(row.getStreamType());
                } else {
                    resId = iconVariantMap.get(row.getStreamType());
                }
                break;
            case 4:
                resId = R.drawable.ic_tw_ic_audio_accessory_mtrl;
                break;
            case 5:
                resId = R.drawable.ic_tw_ic_audio_mirroring_mtrl;
                break;
            case 6:
                resId = R.drawable.ic_volume_remote;
                break;
            case 7:
                resId = R.drawable.ic_volume_remote_mute;
                break;
        }

        // The drawable is replaced only when the icon type changes. A move from type 0 to type 3
        // (for example, at a later state change) uses the vibrate-to-sound drawable, or its
        // notification form. An AnimatedVectorDrawable is started so the transition plays once.
        if (lastIconType != iconType) {
            if (lastIconType == 0 && iconType == 3) {
                resId = R.drawable.ic_vibrate_to_sound;
                if (streamType == VolumePanelValues.STREAM_NOTIFICATION) {
                    resId = R.drawable.ic_vibrate_to_noti;
                }
            }

            lastIconType = iconType;
            Drawable drawable = getResources().getDrawable(resId, null);
            iconButton.setImageDrawable(drawable);
            if (drawable instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) drawable).start();
            }
        }
    }

    private void updateIcons(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(r -> updateIconDrawable(r, false));
    }

    /**
     * A row uses an active tint when ICON_TYPE is 0, or when it is not type 1, not MUTED and
     * REAL_LEVEL is not 0. Otherwise it gets the mute tint. An active row gets the earshock tint
     * only when ear protection is on and 0 < EAR_PROTECT_LEVEL < REAL_LEVEL: protect level 10 with
     * real level 12 gives earshock, and real level 8 gives the default tint.
     */
    private void updateIconTint(VolumePanelRow item, boolean isEarProtectOn) {
        if (item.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) == 0 ||
                (item.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) != 1
                        && !item.isEnabled(VolumePanelRow.BooleanStateKey.MUTED)
                        && item.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0)) {
            if (isEarProtectOn &&
                    item.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL) > 0
                    && (item.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL) <
                    item.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL))) {
                iconButton.setImageTintList(earshockTint);
            } else {
                iconButton.setImageTintList(defaultTint);
            }
        } else {
            iconButton.setImageTintList(muteTint);
        }
    }

    /**
     * A ColorStateList with one empty state set, so the colour applies in every state.
     */
    private ColorStateList createTintList(int intColor) {
        return new ColorStateList(new int[][]{{}}, new int[]{intColor});
    }

    /**
     * Multi-sound rows are skipped so the app icon keeps its own colours.
     */
    private void updateIconTints(VolumePanelState s) {
        s.getVolumeRowList()
                .stream()
                .filter(r -> r.getStreamType() == streamType && r.getStreamType()
                        != VolumePanelValues.STREAM_MULTI_SOUND).forEach(r -> {
            // Ear protection counts as on if either the device flag or the pinned-device flag is
            // set.
            boolean safeMediaIsOn = s.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON) |
                    s.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON);

            updateIconTint(r, safeMediaIsOn);
        });
    }

    /**
     * Sets the header title, not the numeric label, from the matching row.
     */
    private void updateLevelText(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(r -> headerText.setText(getRowTitle(r, s)));

    }

    /**
     * Each handle is set to null after it is disposed, so a later call (for example, a detach
     * after dismissal has finished) does nothing.
     */
    private void releaseSubscriptions() {
        if (rowSubscription != null) {
            rowSubscription.dispose();
            rowSubscription = null;
        }

        if (modelSubscription != null) {
            modelSubscription.dispose();
            modelSubscription = null;
        }
    }

    private void updateLevels(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(r -> setLevel(r));
    }

    /**
     * Turns a row level into slider progress. Streams with level text and the smart-view stream
     * are already in slider units. Other streams are multiplied by 100 to match the ×100 slider
     * range set in initSeekbar(), so REAL_LEVEL 7 becomes progress 700.
     */
    private int toDisplayLevel(int level) {
        if (StreamUtils.showsLevelText(streamType) ||
                streamType == VolumePanelValues.STREAM_SMART_VIEW) {
            return level;
        }
        return level * 100;
    }

    /**
     * Used only for the multi-sound row, whose custom state must be a PinAppState. The icon
     * becomes the pinned app's icon with extra padding. The toggle shows a speaker icon for
     * AudioDeviceType.SPEAKER and a Bluetooth icon for any other device.
     */
    private void bindPinToggle(VolumePanelState s) {
        ImageButton pinToggle = findViewById(R.id.app_volume_pin_toggle_button);
        PinAppState state = (PinAppState) s.getCustomState();
        String packageName = state.getStringValue(PinAppState.PinAppKey.PIN_APP_PACKAGE_NAME);
        int outputDevice = state.getIntegerValue(PinAppState.PinAppDeviceKey.PIN_APP_DEVICE);

        AppIconLoader loader = new AppIconLoader(panelContext);

        this.iconButton.setImageDrawable(loader.getAppIcon(packageName));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.volume_star_app_icon_padding);
        this.iconButton.setPadding(padding, padding, padding, padding);
        pinToggle.setVisibility(VISIBLE);
        pinToggle.setImageTintList(defaultTint);
        pinToggle.setImageDrawable(context.getResources().getDrawable(outputDevice == AudioDeviceType.SPEAKER ?
                R.drawable.ic_speaker : R.drawable.ic_bt, null));
        // A tap sends the pin-toggle custom action with the app's uid and output device, then asks
        // for the panel to close. Both are dispatched at once, in that order.
        pinToggle.setOnClickListener((v) -> {
            VolumePanelAction.Builder actionBuilder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
            CustomAction.Builder customBuilder = new CustomAction.Builder(CustomAction.CustomActionType.ACTION_PIN_TOGGLE_BUTTON_CLICKED);
            customBuilder.setValue(CustomAction.CustomActionKey.UID, loader.getUid(packageName));
            customBuilder.setValue(CustomAction.CustomActionKey.OUTPUT_DEVICE, outputDevice);
            dispatch(actionBuilder.setCustomAction(customBuilder.build()).build(), false);
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_REQUESTED).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
        });
    }

    private String getRowTitle(VolumePanelRow row, VolumePanelState s) {
        return StreamUtils.getStreamTitle(panelContext, context, row, s);
    }

    private void updateProgressBars(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(r -> setProgress(r));
    }

    /**
     * Must run before initIconButton() and initSeekbar(), because they apply these tints and text
     * colour.
     */
    private void loadColors() {
        defaultTint = createTintList(colorMap.get(ColorMapProvider.ColorKey.ICON_DEFAULT_COLOR));
        muteTint = createTintList(colorMap.get(ColorMapProvider.ColorKey.ICON_MUTE_COLOR));
        earshockTint = createTintList(colorMap.get(ColorMapProvider.ColorKey.ICON_EARSHOCK_COLOR));
        progressTint = createTintList(colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_COLOR));
        thumbTint = createTintList(colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_THUMB_COLOR));
        progressBgTint = createTintList(colorMap.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_BG_COLOR));
        textColor = colorMap.get(ColorMapProvider.ColorKey.TEXT_COLOR);
    }

    /**
     * The row is minimized only when it is neither in dual audio nor expanded. On the lockscreen
     * it always gets vertical padding and never end padding. Otherwise, padding is applied only
     * when minimized. The header is hidden when minimized, and the level label shows only for
     * level-text streams that are not minimized. Both labels must already be set.
     */
    private void updateRowLayout(boolean isRco, boolean expanded, boolean isLockscreen) {
        boolean minimized = (isRco || expanded) ? false : true;

        final int verticalPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.volume_panel_minimized_row_padding_vertical);
        final int horizontalPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.volume_panel_minimized_row_padding_end);

        if (isLockscreen) {
            setPaddingRelative(0, verticalPadding, 0, verticalPadding);
        } else {
            setPaddingRelative(0,
                    minimized ? verticalPadding : 0,
                    minimized ? horizontalPadding : 0,
                    minimized ? verticalPadding : 0);
        }

        headerText.setVisibility(minimized ? GONE : VISIBLE);

        if (StreamUtils.showsLevelText(streamType) && !minimized) {
            levelText.setVisibility(VISIBLE);
        } else {
            levelText.setVisibility(GONE);
        }
    }

    private void updateVisibility(VolumePanelRow item) {
        setVisibility(item.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY) ? VISIBLE : GONE);
    }

    /**
     * Sets the click listener, tint, enabled state and first drawable. The multi-sound row skips
     * tinting so its app icon keeps its colours.
     */
    private void initIconButton(VolumePanelRow row, boolean sliderEnabled, boolean iconEnabled, boolean iconClickable, VolumePanelState s) {
        iconButton = findViewById(R.id.volume_star_icon);
        iconButton.setOnClickListener((v) -> {
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .build(), false);
        });

        if (row.getStreamType() != VolumePanelValues.STREAM_MULTI_SOUND) {
            boolean safeMediaIconOn = s.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON) |
                    s.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON);
            updateIconTint(row, safeMediaIconOn);
        }

        iconButton.setClickable(iconClickable);
        if (!sliderEnabled) {
            iconButton.setEnabled(iconEnabled);
            iconButton.setAlpha(iconEnabled ? 1.0f : 0.4f);
        } else {
            iconButton.setEnabled(true);
            iconButton.setAlpha(1.0f);
        }

        updateIconDrawable(row, true);
    }

    private void updateVisibilities(VolumePanelState s) {
        s.getVolumeRowList().stream()
                .filter(r -> r.getStreamType() == streamType)
                .forEach(item -> updateVisibility(item));
    }

    /**
     * Finds and fills the level label. bind() passes REAL_LEVEL without toDisplayLevel(), and only
     * the level-text streams that show this label already use slider units. This must run before
     * setLevel() or updateRowLayout(), because it is the only place levelText is assigned.
     */
    private void updateLevelLabel(int currentLevel) {
        level = currentLevel / 10;
        levelText = findViewById(R.id.active_media_volume_row_level);
        levelText.setText(Integer.toString(level));
        levelText.setTextColor(textColor);
    }

    /**
     * The smart-view stream uses min and max exactly as given. Every other stream scales them by
     * 100 so toDisplayLevel() values fit: LEVEL_MAX 15 gives a max of 1500.
     */
    private void initSeekbar(VolumePanelRow row, boolean sliderEnabled, int currentLevel, int maxLevel, int minLevel) {
        seekbar = findViewById(R.id.volume_star_slider);

        if (streamType == VolumePanelValues.STREAM_SMART_VIEW) {
            seekbar.semSetMin(minLevel);
            seekbar.setMax(maxLevel);
            // The listener only reports the touch. Returning false lets the SeekBar handle the
            // event as usual.
            seekbar.setOnTouchListener((View v, MotionEvent event) -> {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                        .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .build(), false);
                return false;
            });
        } else {
            seekbar.semSetMin(minLevel * 100);
            seekbar.setMax(maxLevel * 100);
        }

        // Set before the first setProgress() call. That call is not from the user, so it triggers
        // no dispatch.
        seekbar.setOnSeekBarChangeListener(new SliderTrackingListener());

        seekbar.setEnabled(sliderEnabled);
        seekbar.setProgress(toDisplayLevel(currentLevel));

        seekbar.setProgressTintList(progressTint);
        seekbar.setProgressBackgroundTintList(progressBgTint);
        seekbar.setThumbTintList(thumbTint);
        seekbar.setThumb(null);
        // Only streams with level text get the hint and a progress unit of 10.
        if (StreamUtils.showsLevelText(streamType)) {
            seekbar.setHintEnabled(true);
            seekbar.setProgressUnit(10);
        }

        applyEarProtectOverlap(row);
    }

    /**
     * Reads ACTIVE_NOW from the first row with this stream. It is false when no row matches, and
     * then onChanged() skips the detailed refresh.
     */
    private boolean isActiveNow(VolumePanelState state) {
        return state.getVolumeRowList()
                .stream()
                .filter(r -> r.getStreamType() == streamType)
                .map(r -> r.isEnabled(VolumePanelRow.BooleanStateKey.ACTIVE_NOW))
                .findFirst()
                .orElse(Boolean.FALSE);
    }

    private boolean isImportant(VolumePanelState state) {
        return state.getVolumeRowList()
                .stream()
                .filter(r -> r.getStreamType() == streamType)
                .map(r -> r.isEnabled(VolumePanelRow.BooleanStateKey.IMPORTANT))
                .findFirst()
                .orElse(Boolean.FALSE);
    }

    /**
     * Level 150 from a level-text stream shows "15". Relies on levelText already being found by
     * updateLevelLabel().
     */
    private void setLevel(VolumePanelRow item) {
        int currentLevel = toDisplayLevel(item.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        level = currentLevel / 10;
        levelText.setText(Integer.toString(level));
    }

    /**
     * A visible row glides to the new progress over 80 ms and slows toward the end. A run already
     * heading to the same target is left alone so repeated states do not restart it. A hidden row
     * cancels any run and jumps straight to the value.
     */
    private void setProgress(VolumePanelRow item) {
        int currentLevel = toDisplayLevel(item.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL));
        if (item.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            if (progressAnimator != null
                    && progressAnimator.isRunning()
                    && animatedProgress == currentLevel) {
                return;
            }

            if (progressAnimator == null) {
                // The "progress" property makes the animator call the seekbar's setProgress each
                // frame.
                progressAnimator = ObjectAnimator.ofInt(seekbar, "progress", seekbar.getProgress(), currentLevel);
                progressAnimator.setInterpolator(new DecelerateInterpolator());
            } else {
                progressAnimator.cancel();
                progressAnimator.setIntValues(seekbar.getProgress(), currentLevel);
            }

            animatedProgress = currentLevel;
            progressAnimator.setDuration(80);
            progressAnimator.start();
        } else {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            seekbar.setProgress(currentLevel);
        }
    }

    @Override
    public void onChanged(VolumePanelState s) {
        // State types not listed here are ignored.
        switch (s.getStateType()) {
            case STATE_UPDATE: {
                // Visibility is updated for every state, even when the row then returns early, so
                // rows that stop being shown get hidden.
                updateVisibilities(s);

                if (!isImportant(s) && !isActiveNow(s)) {
                    return;
                }

                updateIcons(s);
                updateIconTints(s);
                updateDualColorOverlap(s);
                updateIconEnabledState(s);
                updateLevelText(s);
                updateRowLayout(
                        s.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO),
                        s.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED),
                        s.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN));
                updateContentDescriptions(s);
                // Posted (fromInternal = true), so observers get the progress check after this
                // state has been handled, not inside it.
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekbar.getProgress())
                        .build(), true);
            }
            break;
            case STATE_EXPAND_STATE_CHANGED: {
                boolean isExpanding = s.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
                // Only expansion triggers a refresh. Collapsing is handled when the panel
                // animation finishes.
                if (!isExpanding) {
                    return;
                }
                updateVisibilities(s);

                if (!isImportant(s) && !isActiveNow(s)) {
                    return;
                }

                updateRowLayout(
                        s.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO),
                        s.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED),
                        s.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN));
            }
            break;
            case STATE_PANEL_ANIMATION_FINISHED: {
                // Runs only after a collapse. A row that stays visible is made fully opaque in
                // dual audio; otherwise the panel controller animates it.
                boolean isClearingActiveStreams = !s.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
                if (!isClearingActiveStreams) {
                    return;
                }

                updateVisibilities(s);
                if (getVisibility() == VISIBLE) {
                    if (s.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO)) {
                        setAlpha(1.0f);
                    } else {
                        panelController.startRowAnimation(this);
                    }
                }

                if (!isImportant(s) && !isActiveNow(s)) {
                    return;
                }

                updateRowLayout(
                        s.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO),
                        s.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED),
                        s.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN));
            }
            break;
            case STATE_UPDATE_PROGRESS_BAR: {
                int refreshStream = s.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM);
                if (streamType != refreshStream) {
                    return;
                }
                updateProgressBars(s);
                if (StreamUtils.showsLevelText(streamType)) {
                    updateLevels(s);
                }
            }
            break;
            case STATE_UPDATE_PROGRESS_BAR_LATER: {
                int refreshStream = s.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM);
                if (streamType != refreshStream) {
                    return;
                }
                // Delays the check: each such state removes the pending check and posts it again,
                // so a stream of updates within a second pushes it back.
                uiHandler.removeCallbacks(progressCheckTask);
                uiHandler.postDelayed(progressCheckTask, 1000);
            }
            break;
            case STATE_SMART_VIEW_SEEKBAR_TOUCHED: {
                int refreshStream = s.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM);
                if (streamType != refreshStream) {
                    return;
                }
                // Stops the smart-view slider from taking focus and removes its background before
                // the toast tells the user to use the phone volume.
                seekbar.setFocusable(false);
                seekbar.setFocusableInTouchMode(false);
                seekbar.clearFocus();
                seekbar.setBackground(null);
                showSmartViewToast(s);
            }
            break;
            case STATE_STOP_SLIDER_TRACKING: {
                int refreshStream = s.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM);
                if (streamType != refreshStream) {
                    return;
                }
                // Reports where the slider stopped (posted to the handler), then schedules the
                // one-second check.
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekbar.getProgress())
                        .build(), true);
                uiHandler.removeCallbacks(progressCheckTask);
                uiHandler.postDelayed(progressCheckTask, 1000);
            }
            break;
            case STATE_SET_STREAM_VOLUME: {
                int refreshStream = s.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM);
                if (streamType != refreshStream) {
                    return;
                }

                if (StreamUtils.showsLevelText(streamType)) {
                    updateLevels(s);
                }
            }
            break;
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED: {

                // The panel is gone, so both links to the model are dropped.
                releaseSubscriptions();
            }
            break;
        }
    }


    /**
     * Links both directions: the model pushes VolumePanelState to this view, and this view pushes
     * VolumePanelAction to the model.
     */
    public void subscribeModel() {
        this.modelSubscription = this.volumeModel.subscribe(this);
        this.rowSubscription = subscribe(volumeModel);
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean fromInternal) {
        if (fromInternal) {
            uiHandler.post(() -> {
                for (VolumeObserver o : observers) {
                    o.onChanged(action);
                }
            });
        } else {
            for (VolumeObserver o : observers) {
                o.onChanged(action);
            }
        }
    }

    public int getStream() {
        return this.streamType;
    }

    /**
     * Must be called before the row takes part in the panel. Colours load before the icon and
     * slider use them. The header is found before updateLevelLabel(), updateRowLayout() and
     * updateIconDescription() read the labels. The pin toggle is bound last, so its app icon
     * replaces the stream icon set earlier.
     */
    public void bind(Context panelContext, RowModel model, VolumePanelRow row, BackgroundRunner uiHandler,
                     VolumePanelState s, RowAnimator panelController, HashMap<ColorMapProvider.ColorKey, Integer> colorMap) {
        Resources res;
        boolean isRco, expanded, hasVibrator, isLockscreen;
        this.panelContext = panelContext;
        res = panelContext.getResources();

        this.volumeModel = model;
        this.subscribeModel();
        this.colorMap = colorMap;
        this.loadColors();
        this.row = row;
        this.uiHandler = uiHandler;
        this.panelController = panelController;
        this.streamType = this.row.getStreamType();

        boolean sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        boolean iconEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        boolean iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);

        initIconButton(row, sliderEnabled, iconEnabled, iconClickable, s);
        int currentLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        int maxLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
        int minLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN);

        initSeekbar(row, sliderEnabled, currentLevel, maxLevel, minLevel);

        headerText = findViewById(R.id.volume_star_header);

        headerText.setText(getRowTitle(row, s));
        headerText.setTextColor(textColor);

        updateLevelLabel(currentLevel);

        isRco = s.isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO);
        expanded = s.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);
        hasVibrator = s.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR);
        isLockscreen = s.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN);

        updateVisibility(row);
        updateRowLayout(isRco, expanded, isLockscreen);
        updateIconDescription(row, hasVibrator);

        // The slider's accessibility label uses the same title as the header.
        seekbar.setContentDescription(headerText.getText());

        // The layout direction follows the locale of the view's own resources.
        int layoutDirectionFromLocale = context.getResources().getConfiguration().getLayoutDirection();
        this.setLayoutDirection(layoutDirectionFromLocale);

        if (streamType == VolumePanelValues.STREAM_MULTI_SOUND) {
            bindPinToggle(s);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the model links if the view leaves the window before the panel's dismissal
        // finishes.
        releaseSubscriptions();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }

    /**
     * Turns slider gestures into panel actions for this row's stream.
     */
    private final class SliderTrackingListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made by the user are reported. Changes from setProgress() or the
            // animator are not, so model updates do not echo back.
            if (fromUser) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress)
                        .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                        .build(), false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Tracking start is always reported. The haptic custom action is sent as well only
            // while the bar is pressed.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .build(),
                    false);
            if (seekBar.isPressed()) {
                dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                                .setCustomAction(new CustomAction.Builder(CustomAction.CustomActionType.ACTION_SEEKBAR_HAPTIC_FEEDBACK).build())
                                .build(), false);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Unlike the start, the stop action is posted to the handler rather than sent at once.
            dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                            .build(),
                    true);
        }
    }
}

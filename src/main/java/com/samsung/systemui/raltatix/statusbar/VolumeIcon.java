/*
 * Renders the icon of one volume panel row and keeps it in step with panel state. bind stores the
 * row's stream type, display kind and colors. It then inflates either an animated layout or a
 * single-image default layout and draws the icon, its tint and its enabled state. After that,
 * onChanged receives VolumePanelState updates through the subscribed StoreInteractor and routes
 * them to the update methods, which drive VolumeIconAnimator between mute, min, mid and note
 * states. Bluetooth rows queue work on BluetoothAudio until its profile proxies are requested, and
 * updateBluetoothIcon picks a per-device icon file. release, run on panel dismissal or window
 * detach, drops the subscription and closes those proxies.
 */
package com.samsung.systemui.raltatix.statusbar;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import views.PanelCallback;
import views.StoreInteractor;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.audio.device.BluetoothAudio;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.FloatingFeatures;
import app.audio.device.ThemeColor;

import app.volume.animation.VolumeIconAnimator;
import app.raltatix.mode.ExtensionModel;

import volume.StreamTypeFilter;
import volume.VolumeIconUpdater;
import volume.VolumeRowConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import sem.SemBluetoothDevice;

/**
 * A FrameLayout that holds one inflated child, iconView, which is replaced whenever the row needs
 * a different layout kind. As a VolumeObserver it receives panel state through onChanged.
 */
public class VolumeIcon extends FrameLayout implements VolumeObserver {
    private static final String TAG = "RaltaTix.VolumeIcon";
    public static final int DEFAULT_VALUE = 0;
    public final Context context;
    /**
     * Registers this view as the observer. bind sets its callback and subscribes, and release
     * unsubscribes.
     */
    public final StoreInteractor stateListener = new StoreInteractor(this, null);
    /**
     * Both maps are keyed by a row's stream type and hold drawable resource ids. setDefaultIcon
     * reads normalIconMap for the plain icon and muteIconMap for icon type 1.
     */
    public final HashMap normalIconMap = new HashMap();
    public final HashMap muteIconMap = new HashMap();
    public ColorThemeWrapper colorScheme;
    public BluetoothAudio bluetoothProfileState;
    /**
     * Set by inflateIconLayout when a new layout was inflated. It makes the next level and tint
     * update redraw even when nothing else changed, and the level methods clear it.
     */
    public boolean iconChanged;
    public boolean largeDisplay;
    /**
     * True while iconView is one of the animated layouts chosen by isMediaIconLayout, and false
     * for the single-image default layout.
     */
    public boolean mediaIconInflated;
    public boolean subDisplay;
    /**
     * -1 means no level has been drawn yet. The level methods store the requested target level
     * here, not the intermediate level they animated to.
     */
    public int lastLevel = -1;
    /**
     * Stays -1 until set. updateIcon, updateAnimatedIcon and updateTint compare it with the row's
     * icon type to detect a change of icon type.
     */
    public int lastIconType = -1;
    /**
     * The color the views currently show. updateTint animates from it to tintColor and then copies
     * tintColor into it.
     */
    public int previousTintColor;
    public int streamType;
    public int tintColor;
    public VolumeIconAnimator animator;
    public View iconView;
    public int onPrimaryColor;
    public int progressBgColor;
    public int warningColor;
    /**
     * Set by updateTint whenever it picks warningColor, and cleared on its other two branches.
     */
    public boolean warningActive = false;

    /**
     * Fills both lookup tables once per view. Several stream types share a drawable. For types 10,
     * 0, 6, 11, 22 and 23 the mute entry equals the normal one, so icon type 1 shows no separate
     * mute art for them.
     */
    public VolumeIcon(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.normalIconMap.put(2, R.drawable.tw_ic_audio_sound_ringtone);
        this.normalIconMap.put(3, R.drawable.tw_ic_audio_media_note);
        this.normalIconMap.put(1, R.drawable.tw_ic_audio_system_mtrl);
        this.normalIconMap.put(5, R.drawable.tw_ic_audio_noti_mtrl);
        this.normalIconMap.put(10, R.drawable.tw_ic_audio_accessibility_mtrl);
        this.normalIconMap.put(4, R.drawable.tw_ic_audio_sound_ringtone);
        this.normalIconMap.put(DEFAULT_VALUE, R.drawable.tw_ic_audio_call_mtrl);
        this.normalIconMap.put(6, R.drawable.tw_ic_audio_call_bt_mtrl);
        this.normalIconMap.put(11, R.drawable.tw_ic_ai_assistant);
        this.normalIconMap.put(20, R.drawable.tw_ic_audio_sound_ringtone);
        this.normalIconMap.put(21, R.drawable.tw_ic_audio_media_note);
        this.normalIconMap.put(22, R.drawable.tw_ic_audio_bluetooth_mtrl);
        this.normalIconMap.put(23, R.drawable.tw_ic_audio_bluetooth_mtrl);
        this.muteIconMap.put(2, R.drawable.tw_ic_audio_mute_mtrl);
        this.muteIconMap.put(3, R.drawable.tw_ic_audio_media_mute_mtrl);
        this.muteIconMap.put(1, R.drawable.tw_ic_audio_system_mute_mtrl);
        this.muteIconMap.put(5, R.drawable.tw_ic_audio_noti_mute_mtrl);
        this.muteIconMap.put(10, R.drawable.tw_ic_audio_accessibility_mtrl);
        this.muteIconMap.put(4, R.drawable.tw_ic_audio_mute_mtrl);
        this.muteIconMap.put(DEFAULT_VALUE, R.drawable.tw_ic_audio_call_mtrl);
        this.muteIconMap.put(6, R.drawable.tw_ic_audio_call_bt_mtrl);
        this.muteIconMap.put(11, R.drawable.tw_ic_ai_assistant);
        this.muteIconMap.put(20, R.drawable.tw_ic_audio_mute_mtrl);
        this.muteIconMap.put(21, R.drawable.tw_ic_audio_media_mute_mtrl);
        this.muteIconMap.put(22, R.drawable.tw_ic_audio_bluetooth_mtrl);
        this.muteIconMap.put(23, R.drawable.tw_ic_audio_bluetooth_mtrl);
    }

    /**
     * Picks the Bluetooth drawable in stages, and several stages end the method early, leaving the
     * last image set. The device comes from the row's address when one is given and can be
     * resolved, otherwise from the active device. A plain Bluetooth or call drawable is shown
     * first, so any early return still leaves a valid icon. A per-device PNG under SystemUI's
     * files directory then replaces it when one is found and decodes.
     */
    public static void updateBluetoothIcon(VolumeIcon icon, String address) {
        Context systemUiContext;
        Log.d(TAG, "display server icon");
        Context context = icon.context;
        BluetoothDevice btDeviceForIcon = null;
        if (address != null && !address.isEmpty()) {
            // A result other than 0 (PERMISSION_GRANTED) skips the address lookup. btDeviceForIcon
            // stays null, and the active device below is used instead.
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0) {
                Log.w(TAG, "BLUETOOTH_CONNECT not granted; skip row-specific BT device for icon");
            } else {
                try {
                    BluetoothManager btManager = (BluetoothManager) context.getSystemService("bluetooth");
                    if (btManager != null) {
                        BluetoothAdapter adapter = btManager.getAdapter();
                        if (adapter != null) {
                            // getRemoteDevice throws IllegalArgumentException for a malformed
                            // address. That is caught below and also leaves the active device as
                            // the fallback.
                            btDeviceForIcon = adapter.getRemoteDevice(address);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "Invalid dual BT address for icon: " + address, e);
                } catch (SecurityException e) {
                    Log.w(TAG, "No permission to resolve BT device for icon", e);
                }
            }
        }
        if (btDeviceForIcon == null) {
            btDeviceForIcon = icon.bluetoothProfileState.getActiveDevice();
        }
        int iconIndex = -1;
        if (btDeviceForIcon != null) {
            byte[] indexBytes = SemBluetoothDevice.getManufacturerDeviceIconIndex(btDeviceForIcon);
            if (indexBytes != null && indexBytes.length >= 2) {
                // The first two bytes form a big-endian 16-bit index: bytes 0x01 and 0x2A give
                // 0x012A, which is 298. Masking with 255 stops a negative byte from sign-extending
                // into the upper bits. A null or one-byte array keeps -1, meaning unknown.
                iconIndex = ((indexBytes[0] & 255) << 8) | (indexBytes[1] & 255);
            }
        }
        // Stream type 0 gets the call-style Bluetooth drawable, and every other stream gets the
        // generic one.
        Drawable fallbackDrawable = icon.streamType == 0 ? icon.getResources().getDrawable(R.drawable.tw_ic_audio_call_bt_mtrl, null) : icon.getResources().getDrawable(R.drawable.tw_ic_audio_bluetooth_mtrl, null);
        ImageView defaultIconImageView = icon.getDefaultIconImageView();
        if (defaultIconImageView != null) {
            ColorStateList currentTint = defaultIconImageView.getImageTintList();
            defaultIconImageView.setImageDrawable(fallbackDrawable);
            // Keeps the tint already on the view and builds one from tintColor only when none
            // exists. A ColorStateList whose single state set is empty matches every view state,
            // so the color applies in all states.
            if (currentTint == null) {
                currentTint = new ColorStateList(new int[][]{new int[0]}, new int[]{icon.tintColor});
            }
            defaultIconImageView.setImageTintList(currentTint);
        }
        // For stream 0 the drawable set above is final, and no file lookup is made.
        if (icon.streamType == 0) {
            Log.i(TAG, "during call, skip get bt icon");
            return;
        }
        if (iconIndex < 0) {
            Log.i(TAG, "iconIndex is unknown, use default BT icon");
            return;
        }
        try {
            // The icon files live under SystemUI's own files directory, so a context for that
            // package is needed. Any failure here leaves the fallback drawable showing.
            systemUiContext = icon.getContext().createPackageContext("com.android.systemui", 2);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get SystemUI context", e);
            return;
        }
        File sasDir = new File(systemUiContext.getFilesDir(), "bt_icons/com.samsung.android.soundassistant");
        // Look up the icon by index first, then fall back to the cached generic icons.
        File iconFile = null;
        // Always true here because of the early return above. Two file layouts are tried: a
        // directory per high byte, then a flat name. Index 0x012A tries 01/2A.png, then 012A.png.
        // A file that exists but is empty counts as missing.
        if (iconIndex >= 0) {
            File indexFile = new File(sasDir, String.format("%02X/%02X.png", new Object[]{Integer.valueOf((iconIndex >> 8) & 255), Integer.valueOf(iconIndex & 255)}));
            if (indexFile.exists() && indexFile.length() > 0) {
                iconFile = indexFile;
            } else {
                indexFile = new File(sasDir, String.format("%04X", new Object[]{Integer.valueOf(iconIndex & 65535)}) + ".png");
                if (indexFile.exists() && indexFile.length() > 0) {
                    iconFile = indexFile;
                }
            }
        }
        // Without a per-index file, two generic cached images are tried in order: bt_icon.png,
        // then bt_icons.png.
        if (iconFile == null) {
            File fallbackCacheFile = new File(sasDir, "bt_icon.png");
            if (fallbackCacheFile.exists() && fallbackCacheFile.length() > 0) {
                iconFile = fallbackCacheFile;
            } else {
                File fallbackAltCacheFile = new File(sasDir, "bt_icons.png");
                if (fallbackAltCacheFile.exists() && fallbackAltCacheFile.length() > 0) {
                    iconFile = fallbackAltCacheFile;
                }
            }
        }
        // Classifies the outcome only for the log line that follows. It does not change which file
        // is loaded.
        boolean usedFallbackCache = iconFile != null && ("bt_icon.png".equals(iconFile.getName()) || "bt_icons.png".equals(iconFile.getName()));
        String btIconSource = iconFile == null ? "DEFAULT_ICON" : usedFallbackCache ? "FALLBACK_CACHE" : "ACTIVE_DEVICE_INDEX";
        String btIconIndexHex = iconIndex >= 0 ? String.format("0x%04X", new Object[]{Integer.valueOf(iconIndex & 65535)}) : "UNKNOWN";
        Log.i(TAG, "btIconSource=" + btIconSource + ", hasBtDeviceForIcon=" + (btDeviceForIcon != null) + ", usedRowAddress=" + (!(address == null || address.isEmpty())) + ", iconIndex=" + btIconIndexHex + ", iconFile=" + (iconFile != null ? iconFile.getName() : "null"));
        // Checks the file again right before decoding. If decoding yields null, or the view is not
        // an ImageView, the method returns with the fallback drawable still showing.
        if (iconFile != null && iconFile.exists() && iconFile.length() > 0) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                if (bitmap != null) {
                    Log.i(TAG, "Successfully load bt icon");
                    ImageView defaultIconImageView2 = icon.getDefaultIconImageView();
                    if (defaultIconImageView2 != null) {
                        ColorStateList currentTint2 = defaultIconImageView2.getImageTintList();
                        // setImageBitmap replaces the drawable. The tint is read before the call
                        // and reapplied after it, so the loaded bitmap keeps the row's color.
                        defaultIconImageView2.setImageBitmap(bitmap);
                        if (currentTint2 == null) {
                            currentTint2 = new ColorStateList(new int[][]{new int[0]}, new int[]{icon.tintColor});
                        }
                        defaultIconImageView2.setImageTintList(currentTint2);
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e) {
                Log.e(TAG, "failed to load local bt icon, show default", e);
                return;
            }
        }
        Log.d(TAG, "local bt icon not found, show default icon");
    }

    /**
     * Compares the ear-protection threshold with the current level. For stream 23 the real level
     * is multiplied by 100 first. A threshold of 1000 with real level 12 gives 1200, so the result
     * is true; real level 9 gives 900 and false. A threshold of 0 or less always yields false.
     */
    public static boolean isEarProtectActive(VolumePanelRow row) {
        int earProtectLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.EAR_PROTECT_LEVEL);
        int realLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
        int actualStreamType = row.getStreamType();
        int adjustedLevel = realLevel;
        if (actualStreamType == 23) {
            adjustedLevel = realLevel * 100;
        }
        return earProtectLevel > 0 && earProtectLevel < adjustedLevel;
    }

    /**
     * Returns iconView only when the inflated root is itself an ImageView. It returns null
     * otherwise, or before any inflation, and every caller skips its work on null.
     */
    private ImageView getDefaultIconImageView() {
        View view = this.iconView;
        if (view == null) {
            return null;
        }
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        return null;
    }

    /**
     * Chooses a single drawable for the default layout from the row's icon type, falling back to
     * the stream type's entry in normalIconMap. Stream type 21 is left untouched. Icon type 11
     * sets no drawable here; it hands off to BluetoothAudio and returns.
     */
    private void setDefaultIcon(VolumePanelRow row) {
        int normalIconId;
        int validIconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        if (this.streamType != 21) {
            boolean isDynamicStream = row.isEnabled(VolumePanelRow.BooleanStateKey.DYNAMIC);
            // This starting value matters only for icon type 2 when the stream type has no entry
            // in normalIconMap. Every other branch overwrites it.
            int iconId = R.drawable.tw_ic_audio_media_note;
            // A dynamic row always uses the mirroring drawable as its plain icon and ignores
            // normalIconMap. The plain icon is used only by the default branch below.
            if (isDynamicStream) {
                normalIconId = R.drawable.tw_ic_audio_mirroring_mtrl;
            } else {
                Integer streamTypeIcon = (Integer) this.normalIconMap.get(row.getStreamType());
                if (streamTypeIcon != null) {
                    normalIconId = streamTypeIcon;
                } else {
                    Log.e(TAG, "No normal icon found for stream type: " + row.getStreamType());
                    normalIconId = R.drawable.tw_ic_audio_media_note;
                }
            }
            // Example: a stream-1 row with icon type 1 takes its entry from muteIconMap. With icon
            // type 12 it falls to the default branch and shows its plain icon.
            switch (validIconType) {
                case DEFAULT_VALUE /* 0 */:
                    // Stream type 5 has its own vibrate drawable, and every other stream shares
                    // the generic one.
                    if (this.streamType == 5) {
                        iconId = R.drawable.tw_ic_audio_noti_vibrate_mtrl;
                    } else {
                        iconId = R.drawable.tw_ic_audio_vibrate_mtrl;
                    }
                    break;
                case 1:
                    Integer streamTypeIcon2 = (Integer) this.muteIconMap.get(row.getStreamType());
                    if (streamTypeIcon2 != null) {
                        iconId = streamTypeIcon2;
                        break;
                    } else {
                        Log.e(TAG, "No mute icon found for stream type: " + row.getStreamType());
                        iconId = R.drawable.tw_ic_audio_mute_mtrl;
                        break;
                    }
                case 2:
                    Integer streamTypeIcon3 = (Integer) this.normalIconMap.get(row.getStreamType());
                    if (streamTypeIcon3 != null) {
                        iconId = streamTypeIcon3;
                        break;
                    } else {
                        Log.e(TAG, "No default icon found for stream type: " + row.getStreamType());
                        break;
                    }
                case 3:
                    iconId = R.drawable.tw_ic_audio_accessory_mtrl;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    iconId = R.drawable.tw_ic_audio_mirroring_mtrl;
                    break;
                case 8:
                    iconId = R.drawable.tw_ic_audio_wire_earphone_mtrl;
                    break;
                case 9:
                    iconId = R.drawable.tw_ic_audio_mirroring_speaker_mtrl;
                    break;
                case 10:
                    iconId = R.drawable.tw_ic_audio_hearing_aids;
                    break;
                case 11:
                    // The Bluetooth icon is loaded once the profile proxies are connected.
                    final String dualDeviceAddress = row.getStringValue(VolumePanelRow.StringStateKey.DUAL_BT_DEVICE_ADDRESS);
                    BluetoothAudio bltState = this.bluetoothProfileState;
                    androidx.constraintlayout.motion.widget.ArgumentRunnable a2dpCallback = new androidx.constraintlayout.motion.widget.ArgumentRunnable(8, this, dualDeviceAddress);
                    Context context = bltState.context;
                    BluetoothAdapter adapter = bltState.adapter;
                    // Without an adapter nothing is queued, and the drawable is left as it was.
                    if (adapter == null) {
                        return;
                    }
                    // When pendingRun is set, the callback runs at once. Otherwise it waits in
                    // pendingTasks.
                    if (bltState.pendingRun) {
                        a2dpCallback.run();
                        return;
                    }
                    bltState.pendingTasks.add(a2dpCallback);
                    // Within this class these two flags act as once-only guards. The A2DP proxy
                    // (profile 2) and the LE audio proxy are each requested at most once, however
                    // many callbacks are queued, until release clears the flags.
                    if (!bltState.profileReady) {
                        bltState.profileReady = true;
                        adapter.getProfileProxy(context, bltState.a2dpListener, 2);
                    }
                    if (!bltState.paused) {
                        bltState.paused = true;
                        adapter.getProfileProxy(context, bltState.leAudioListener, BluetoothAudio.LE_AUDIO_PROFILE);
                    }
                    return;
                default:
                    iconId = normalIconId;
                    break;
            }
            // getDefaultIconImageView returns null while an animated layout is inflated, and the
            // chosen drawable is then dropped.
            ImageView defaultIconImageView = getDefaultIconImageView();
            if (defaultIconImageView != null) {
                defaultIconImageView.setImageDrawable(getResources().getDrawable(iconId, null));
            }
        }
    }

    /**
     * Pending callbacks are cleared and all four flags reset before the two proxies are closed and
     * their fields nulled. The whole BluetoothAudio reference is then dropped. A repeated call, as
     * from onDetachedFromWindow after dismissal, skips this block and only unsubscribes again.
     */
    public final void release() {
        this.stateListener.unsubscribe();
        BluetoothAudio bltState = this.bluetoothProfileState;
        if (bltState != null) {
            BluetoothAdapter adapter = bltState.adapter;
            bltState.pendingTasks.clear();
            bltState.pendingRun = false;
            bltState.profileReady = false;
            bltState.paused = false;
            BluetoothA2dp bluetoothA2dp = bltState.a2dpProfile;
            if (bluetoothA2dp != null) {
                // Profile id 2 is BluetoothProfile.A2DP, matching the type of a2dpProfile.
                adapter.closeProfileProxy(2, bluetoothA2dp);
                bltState.a2dpProfile = null;
            }
            BluetoothProfile bluetoothProfile = bltState.profile;
            if (bluetoothProfile != null) {
                adapter.closeProfileProxy(BluetoothAudio.LE_AUDIO_PROFILE, bluetoothProfile);
                bltState.profile = null;
            }
            this.bluetoothProfileState = null;
        }
    }

    /**
     * Order matters here. The animator and iconView must exist before updateIcon and updateTint,
     * which use both. Both tint fields start at the on-primary color picked below (the small
     * cover row has no color theme) so the first color animation begins from it.
     */
    public final void bind(PanelCallback panelCallback, VolumePanelState volumepanelstate, VolumePanelRow volumepanelrow, ColorThemeWrapper colorthemewrapper, boolean largeDisplay) {
        StoreInteractor stateinteractor = this.stateListener;
        stateinteractor.callback = panelCallback;
        stateinteractor.subscribe();
        this.animator = new VolumeIconAnimator(panelCallback, this.context);
        this.streamType = volumepanelrow.getStreamType();
        this.subDisplay = volumepanelstate.isEnabled(VolumePanelState.BooleanStateKey.SHOWING_SUB_DISPLAY_VOLUME_PANEL);
        this.colorScheme = colorthemewrapper;
        this.largeDisplay = largeDisplay;
        // Each bind creates a fresh BluetoothAudio. Its proxies are requested only when
        // setDefaultIcon meets icon type 11.
        this.bluetoothProfileState = new BluetoothAudio(this.context);
        // Seeding lastIconType for voice and alarm streams makes updateTint's icon-type comparison
        // start out equal. Other streams keep -1, so updateIcon's path for streams 5 and 1 sees a
        // difference and applies its visibility set on the first bind.
        if (isVoiceStream() || isAlarmStream()) {
            this.lastIconType = volumepanelrow.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        }
        // Colors come from three sources. On the large display the bar color model picks white or
        // black, and the warning color comes from the theme. The main display and a large sub
        // display use theme colors. Only a small sub display takes fixed resource colors,
        // including its own warning color.
        if (this.largeDisplay) {
            if (ExtensionModel.DEFAULT.getBarColorModel().isUseLightColor()) {
                this.onPrimaryColor = this.context.getColor(R.color.volume_star_on_primary_color_white);
                this.progressBgColor = this.context.getColor(R.color.volume_star_on_primary_color_white);
            } else {
                this.onPrimaryColor = this.context.getColor(R.color.volume_star_on_primary_color_black);
                this.progressBgColor = this.context.getColor(R.color.volume_star_on_primary_color_black);
            }
            this.warningColor = this.colorScheme.getSystemColor(ThemeColor.WARNING);
        } else if (!this.subDisplay || FloatingFeatures.isLargeSubDisplay) {
            this.onPrimaryColor = this.colorScheme.getSystemColor(ThemeColor.ON_PRIMARY);
            this.progressBgColor = this.colorScheme.getSystemColor(ThemeColor.ON_PRIMARY);
            this.warningColor = this.colorScheme.getSystemColor(ThemeColor.WARNING);
        } else {
            this.onPrimaryColor = this.context.getResources().getColor(R.color.sub_display_volume_progress_color, null);
            this.progressBgColor = this.context.getResources().getColor(R.color.sub_display_volume_progress_bg_color, null);
            this.warningColor = this.context.getResources().getColor(R.color.sub_display_volume_progress_earshock_color, null);
        }
        this.previousTintColor = this.onPrimaryColor;
        this.tintColor = this.onPrimaryColor;
        // force=true always inflates and sets iconChanged, so the updates below redraw regardless
        // of lastLevel.
        inflateIconLayout(volumepanelrow, true);
        updateIcon(volumepanelrow, false);
        updateTint(volumepanelrow, volumepanelstate, true);
        updateEnabledState(volumepanelrow, volumepanelstate);
    }

    public final boolean isAlarmStream() {
        return this.streamType == 4;
    }

    public final boolean isMediaStream() {
        return this.streamType == 3;
    }

    public final boolean isVoiceStream() {
        return this.streamType == 2;
    }

    /**
     * Reports the class as Button, so accessibility services announce the icon as a button.
     */
    @Override // android.view.View
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * Draws level art for layouts without a vibrate view. When animating from a known level it
     * moves one step toward the target per call, so going from 1 to 3 shows the mid state while
     * lastLevel records 3. Levels outside 1 to 3, including 0, show mute. displayMode is 0 on the
     * main display. On a sub display it is 1 (small) or 2 (large) when the current level is known,
     * and 3 when it is -1.
     */
    public final void updateSimpleIcon(int targetLevel, int currentLevel, boolean animate) {
        // Skipped when already at the target, unless a new layout was inflated and must be drawn
        // for the first time.
        if (targetLevel == currentLevel && !this.iconChanged) {
            return;
        }
        int nextLevel = targetLevel;
        if (animate && currentLevel != -1) {
            if (targetLevel - currentLevel > 0) {
                nextLevel = currentLevel + 1;
            } else {
                nextLevel = currentLevel - 1;
            }
        }
        ImageView volume_icon_mute_splash = (ImageView) this.iconView.findViewById(R.id.volume_icon_mute_splash);
        ImageView volume_media_icon_mute = (ImageView) this.iconView.findViewById(R.id.volume_media_icon_mute);
        ImageView volume_media_icon_note = (ImageView) this.iconView.findViewById(R.id.volume_media_icon_note);
        ImageView volume_media_icon_wave_l = (ImageView) this.iconView.findViewById(R.id.volume_media_icon_wave_l);
        ImageView volume_media_icon_wave_s = (ImageView) this.iconView.findViewById(R.id.volume_media_icon_wave_s);
        int displayMode;
        if (this.subDisplay) {
            if (FloatingFeatures.isLargeSubDisplay) {
                displayMode = currentLevel != -1 ? 2 : 3;
            } else {
                displayMode = currentLevel != -1 ? 1 : 3;
            }
        } else {
            displayMode = 0;
        }
        if (nextLevel == 3) {
            this.animator.animateToNoteState(this.streamType, displayMode, volume_media_icon_note, volume_media_icon_wave_s, volume_media_icon_wave_l, null, volume_media_icon_mute, volume_icon_mute_splash);
        } else if (nextLevel == 2) {
            this.animator.animateToMidState(this.streamType, targetLevel, volume_media_icon_note, volume_media_icon_wave_s, volume_media_icon_wave_l, null, volume_media_icon_mute, volume_icon_mute_splash, displayMode);
        } else if (nextLevel == 1) {
            this.animator.animateToMinState(this.streamType, targetLevel, volume_media_icon_note, volume_media_icon_wave_s, volume_media_icon_wave_l, null, volume_media_icon_mute, volume_icon_mute_splash, displayMode);
        } else {
            this.animator.animateToMuteState(this.streamType, displayMode, volume_media_icon_note, volume_media_icon_wave_s, volume_media_icon_wave_l, null, volume_media_icon_mute, volume_icon_mute_splash);
        }
        this.iconChanged = false;
        this.lastLevel = targetLevel;
    }

    /**
     * The variant for ringtone-style layouts, which also contain a vibrate view. It returns early
     * only when level, layout and icon type are all unchanged, and it records the new icon type
     * before drawing. A target of 0 is never stepped, so it is drawn directly.
     */
    public final void updateAnimatedIcon(int targetLevel, int currentLevel, boolean animate, int iconType) {
        if (targetLevel == currentLevel && !this.iconChanged && this.lastIconType == iconType) {
            return;
        }
        this.lastIconType = iconType;
        int nextLevel = targetLevel;
        if (animate && currentLevel != -1 && targetLevel != 0) {
            // With icon type 0 the target is compared with 0 rather than the current level, so any
            // positive target steps upward from the current level.
            if (targetLevel - (iconType == 0 ? 0 : currentLevel) > 0) {
                nextLevel = currentLevel + 1;
            } else {
                nextLevel = currentLevel - 1;
            }
        }
        ImageView volume_icon_mute_splash = (ImageView) this.iconView.findViewById(R.id.volume_icon_mute_splash);
        ImageView volume_mute_icon = (ImageView) this.iconView.findViewById(R.id.volume_mute_icon);
        ImageView volume_normal_icon = (ImageView) this.iconView.findViewById(R.id.volume_normal_icon);
        ImageView volume_sound_icon_wave_l = (ImageView) this.iconView.findViewById(R.id.volume_sound_icon_wave_l);
        ImageView volume_sound_icon_wave_s = (ImageView) this.iconView.findViewById(R.id.volume_sound_icon_wave_s);
        ImageView volume_vibrate_icon = (ImageView) this.iconView.findViewById(R.id.volume_vibrate_icon);
        int displayMode;
        if (this.subDisplay) {
            if (FloatingFeatures.isLargeSubDisplay) {
                displayMode = currentLevel != -1 ? 2 : 3;
            } else {
                displayMode = currentLevel != -1 ? 1 : 3;
            }
        } else {
            displayMode = 0;
        }
        // For voice streams a target of 0 is drawn by icon type. Type 1 animates to mute. Type 0
        // resets the vibrate view's horizontal offset and animates to vibration. Other icon types
        // draw nothing here.
        if (isVoiceStream() && targetLevel == 0) {
            if (iconType == 1) {
                this.animator.animateToMuteState(this.streamType, displayMode, volume_normal_icon, volume_sound_icon_wave_s, volume_sound_icon_wave_l, volume_vibrate_icon, volume_mute_icon, volume_icon_mute_splash);
            } else if (iconType == 0) {
                VolumeIconAnimator volumeIconAnimator = this.animator;
                volumeIconAnimator.getClass();
                if (volume_vibrate_icon != null) {
                    volume_vibrate_icon.setTranslationX(0.0f);
                }
                volumeIconAnimator.animateToVibrationState(displayMode, volume_vibrate_icon, volume_normal_icon, volume_sound_icon_wave_s, volume_sound_icon_wave_l, volume_mute_icon, volume_icon_mute_splash);
            }
        } else if (nextLevel == 3) {
            this.animator.animateToNoteState(this.streamType, displayMode, volume_normal_icon, volume_sound_icon_wave_s, volume_sound_icon_wave_l, volume_vibrate_icon, volume_mute_icon, volume_icon_mute_splash);
        } else if (nextLevel == 2) {
            this.animator.animateToMidState(this.streamType, targetLevel, volume_normal_icon, volume_sound_icon_wave_s, volume_sound_icon_wave_l, volume_vibrate_icon, volume_mute_icon, volume_icon_mute_splash, displayMode);
        } else if (nextLevel == 1) {
            this.animator.animateToMinState(this.streamType, targetLevel, volume_normal_icon, volume_sound_icon_wave_s, volume_sound_icon_wave_l, volume_vibrate_icon, volume_mute_icon, volume_icon_mute_splash, displayMode);
        }
        this.iconChanged = false;
        this.lastLevel = targetLevel;
    }

    /**
     * Returns true for a media stream unless its icon type is 7, 8, 9, 10 or 11, and always for
     * stream types 2, 5, 1 and 4. A media row with icon type 11 therefore gets the default layout,
     * where setDefaultIcon handles its Bluetooth icon.
     */
    public final boolean isMediaIconLayout(VolumePanelRow row) {
        if (isMediaStream()) {
            int iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
            if (iconType != 11 && iconType != 7 && iconType != 9 && iconType != 8 && iconType != 10) {
                return true;
            }
        }
        int currentStreamType = this.streamType;
        return currentStreamType == 2 || currentStreamType == 5 || currentStreamType == 1 || currentStreamType == 4;
    }

    /**
     * With the slider disabled, the row's ICON_ENABLED flag decides both the enabled state and a
     * dimmed 0.4 alpha. An enabled slider forces the icon enabled and fully opaque.
     */
    public final void updateEnabledState(VolumePanelRow row, VolumePanelState state) {
        boolean sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED);
        boolean iconEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED);
        boolean iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE);
        if (!sliderEnabled) {
            setEnabled(iconEnabled);
            setAlpha(!iconEnabled ? 0.4f : 1.0f);
        } else {
            setEnabled(true);
            setAlpha(1.0f);
        }
        // Clickability is changed only while the accessibility stream is shown, and then it needs
        // both the enabled state and ICON_CLICKABLE. Otherwise it keeps its previous value.
        if (state.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            setClickable(isEnabled() && iconClickable);
        }
    }

    /**
     * Rebuilds the child only when forced or when the layout kind flips. For example, a media row
     * whose icon type changes from 2 to 11 moves from the animated layout to the default one. The
     * animated kind has three variants: media, voice or alarm, and other. Each variant, and the
     * default layout, has small and large sub display forms.
     */
    public final void inflateIconLayout(VolumePanelRow row, boolean force) {
        boolean isMediaIconLayout = isMediaIconLayout(row);
        this.iconChanged = force || this.mediaIconInflated != isMediaIconLayout;
        if (this.iconChanged) {
            // removeAllViews drops the old iconView, so the view only ever holds the newly
            // inflated child.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            Context context = this.context;
            if (isMediaIconLayout) {
                if (isMediaStream()) {
                    if (this.subDisplay) {
                        this.iconView = LayoutInflater.from(context).inflate(FloatingFeatures.isLargeSubDisplay ? R.layout.volume_sub_large_display_media_icon : R.layout.volume_star_sub_display_media_icon, null);
                    } else {
                        this.iconView = LayoutInflater.from(context).inflate(R.layout.volume_star_animated_media_icon, null);
                    }
                } else if (isVoiceStream() || isAlarmStream()) {
                    if (this.subDisplay) {
                        this.iconView = LayoutInflater.from(context).inflate(FloatingFeatures.isLargeSubDisplay ? R.layout.volume_sub_large_display_ringtone_icon : R.layout.volume_sub_display_ringtone_icon, null);
                    } else {
                        this.iconView = LayoutInflater.from(context).inflate(R.layout.volume_animated_ringtone_icon, null);
                    }
                } else {
                    // Streams 5 and 1 reach this generic animated layout. updateIcon draws them by
                    // switching view visibility rather than by level animation.
                    this.iconView = LayoutInflater.from(context).inflate(R.layout.volume_star_animated_icon, null);
                }
                this.mediaIconInflated = true;
            } else {
                if (this.subDisplay) {
                    this.iconView = LayoutInflater.from(context).inflate(FloatingFeatures.isLargeSubDisplay ? R.layout.volume_sub_large_display_default_icon : R.layout.volume_star_sub_display_default_icon, null);
                } else {
                    this.iconView = LayoutInflater.from(context).inflate(R.layout.volume_default_icon, null);
                }
                this.mediaIconInflated = false;
            }
            addView(this.iconView);
        }
    }

    /**
     * Routes by layout. The animated layout for media, voice and alarm maps the level to 0–3 and
     * animates. The animated layout for streams 5 and 1 switches views by icon type. The default
     * layout goes to setDefaultIcon. The mediaIconInflated check keeps the animated path from
     * running against a default layout that has not yet been replaced.
     */
    public final void updateIcon(VolumePanelRow row, boolean animate) {
        int levelState;
        if (isMediaIconLayout(row) && this.mediaIconInflated) {
            int streamType = row.getStreamType();
            if (isMediaStream() || isVoiceStream() || isAlarmStream()) {
                int realLevel = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL);
                int integerValue = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX);
                double d = realLevel;
                // Media levels are reported at 100x the slider resolution.
                if (isMediaStream()) {
                    integerValue *= 100;
                }
                double d2 = integerValue;
                // Example with LEVEL_MAX 15 on a media stream, so the maximum is 1500. Real level
                // 800 is above 750 and gives 3; 500 is above 375 and gives 2; 200 gives 1; 0 gives
                // 0. The comparisons are strict, so exactly half gives 2.
                if (d > d2 * 0.5d) {
                    levelState = 3;
                } else if (d > 0.25d * d2) {
                    levelState = 2;
                } else {
                    levelState = realLevel > 0 ? 1 : 0;
                }
                if (isVoiceStream() || isAlarmStream()) {
                    int integerValue2 = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
                    updateAnimatedIcon(levelState, this.lastLevel, animate, integerValue2);
                    return;
                } else {
                    updateSimpleIcon(levelState, this.lastLevel, animate);
                    return;
                }
            }
            int intValue = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
            ImageView volume_normal_icon = (ImageView) this.iconView.findViewById(R.id.volume_normal_icon);
            ImageView volume_mute_icon = (ImageView) this.iconView.findViewById(R.id.volume_mute_icon);
            ImageView volume_vibrate_icon = (ImageView) this.iconView.findViewById(R.id.volume_vibrate_icon);
            ImageView volume_icon_mute_splash = (ImageView) this.iconView.findViewById(R.id.volume_icon_mute_splash);
            // On a sub display these three views get onPrimaryColor directly on every call.
            if (this.subDisplay) {
                volume_normal_icon.setImageTintList(ColorStateList.valueOf(this.onPrimaryColor));
                volume_mute_icon.setImageTintList(ColorStateList.valueOf(this.onPrimaryColor));
                volume_vibrate_icon.setImageTintList(ColorStateList.valueOf(this.onPrimaryColor));
            }
            if (streamType == 5) {
                volume_normal_icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tw_ic_audio_noti_mtrl));
                volume_mute_icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tw_ic_audio_noti_mute_mtrl));
                volume_vibrate_icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tw_ic_audio_noti_vibrate_mtrl));
            } else if (streamType == 1) {
                volume_normal_icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tw_ic_audio_system_mtrl));
                volume_mute_icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tw_ic_audio_system_mute_mtrl));
            }
            // Visibility changes only when the icon type differs from the last one seen, so
            // repeated updates of the same type do not restart the vibrate or splash animation.
            // Here 8 is View.GONE and 0 is View.VISIBLE. Icon types other than 0, 1 and 2 are
            // recorded but change no visibility.
            if (this.lastIconType != intValue) {
                this.lastIconType = intValue;
                if (intValue == 0) {
                    volume_normal_icon.setVisibility(8);
                    volume_mute_icon.setVisibility(8);
                    volume_icon_mute_splash.setVisibility(8);
                    volume_vibrate_icon.setVisibility(0);
                    this.animator.animateVibration(volume_vibrate_icon);
                } else if (intValue == 1) {
                    volume_normal_icon.setVisibility(8);
                    volume_mute_icon.setVisibility(0);
                    volume_icon_mute_splash.setVisibility(0);
                    volume_vibrate_icon.setVisibility(8);
                    this.animator.getClass();
                    VolumeIconAnimator.springScaleIn(volume_icon_mute_splash);
                } else if (intValue == 2) {
                    volume_normal_icon.setVisibility(0);
                    volume_mute_icon.setVisibility(8);
                    volume_icon_mute_splash.setVisibility(8);
                    volume_vibrate_icon.setVisibility(8);
                }
            }
        } else {
            setDefaultIcon(row);
        }
    }

    /**
     * Picks one of three colors and applies it to every tintable view of the current layout. Muted
     * or zero-level rows get progressBgColor, unless the icon type is 0 or 2. The warning color
     * needs a safe-media flag, active ear protection, and no LE broadcast that bypasses Bluetooth
     * routing. Everything else gets onPrimaryColor. Stream type 21 is skipped entirely.
     */
    public final void updateTint(VolumePanelRow row, VolumePanelState state, boolean force) {
        int leBroadcastingNotRouted;
        boolean isRingtoneIcon;
        boolean isEnabled = state.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON);
        boolean isEnabled2 = state.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON);
        // Set to 1 only while LE broadcasting is on and this row is not routed to Bluetooth. A
        // value of 1 rules out the warning color below.
        if (state.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING) && !row.isEnabled(VolumePanelRow.BooleanStateKey.ROUTED_TO_BLUETOOTH)) {
            leBroadcastingNotRouted = 1;
        } else {
            leBroadcastingNotRouted = 0;
        }
        int intValue = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
        if (this.streamType != 21) {
            if (intValue != 0 && intValue != 2 && (row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) || row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0)) {
                this.tintColor = this.progressBgColor;
                this.warningActive = false;
            } else if ((!isEnabled && !isEnabled2) || !isEarProtectActive(row) || leBroadcastingNotRouted != 0) {
                this.tintColor = this.onPrimaryColor;
                this.warningActive = false;
            } else {
                this.tintColor = this.warningColor;
                this.warningActive = true;
            }
            // The view list follows the layout kind, because each layout has different children.
            // The default layout contributes its single ImageView and the media layout five views.
            // The other animated layouts contribute four, plus the two wave views for voice and
            // alarm.
            ArrayList arrayList = new ArrayList();
            if (!isMediaIconLayout(row)) {
                ImageView defaultIconImageView = getDefaultIconImageView();
                if (defaultIconImageView != null) {
                    arrayList.add(defaultIconImageView);
                }
            } else if (isMediaStream()) {
                arrayList.addAll(Arrays.asList((ImageView) this.iconView.findViewById(R.id.volume_media_icon_mute), (ImageView) this.iconView.findViewById(R.id.volume_media_icon_note), (ImageView) this.iconView.findViewById(R.id.volume_media_icon_wave_l), (ImageView) this.iconView.findViewById(R.id.volume_media_icon_wave_s), (ImageView) this.iconView.findViewById(R.id.volume_icon_mute_splash)));
            } else {
                arrayList.addAll(Arrays.asList((ImageView) this.iconView.findViewById(R.id.volume_normal_icon), (ImageView) this.iconView.findViewById(R.id.volume_mute_icon), (ImageView) this.iconView.findViewById(R.id.volume_vibrate_icon), (ImageView) this.iconView.findViewById(R.id.volume_icon_mute_splash)));
                if (isVoiceStream() || isAlarmStream()) {
                    arrayList.addAll(Arrays.asList((ImageView) this.iconView.findViewById(R.id.volume_sound_icon_wave_l), (ImageView) this.iconView.findViewById(R.id.volume_sound_icon_wave_s)));
                }
            }
            isRingtoneIcon = this.lastIconType != row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE);
            // A forced, post-inflation or icon-type-change update animates with the last argument
            // true; otherwise a plain color change animates with false. After either call
            // previousTintColor equals tintColor, so at most one of the two runs per call.
            if (force || this.iconChanged || isRingtoneIcon) {
                this.animator.animateColor(arrayList, this.previousTintColor, this.tintColor, true);
                this.previousTintColor = this.tintColor;
            }
            if (this.previousTintColor != this.tintColor) {
                this.animator.animateColor(arrayList, this.previousTintColor, this.tintColor, false);
                this.previousTintColor = this.tintColor;
            }
            // The default layout also gets its tint list set directly, so the final color holds
            // regardless of the animation.
            if (!isMediaIconLayout(row)) {
                ImageView defaultIconImageView = getDefaultIconImageView();
                if (defaultIconImageView != null) {
                    defaultIconImageView.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{this.tintColor}));
                }
            }
        }
    }

    /**
     * Dispatches on the state type. Full updates and dismissal apply to any row. The other cases
     * act only when the state's STREAM matches this row's stream type.
     */
    @Override
    public final void onChanged(Object value) {
        VolumePanelState state = (VolumePanelState) value;
        switch (state.getStateType()) {
            case STATE_UPDATE:
                // A full update passes every row through StreamTypeFilter and hands the rows that
                // pass to VolumeIconUpdater. The integer arguments differ from case to case.
                state.getVolumeRowList().stream().filter(new StreamTypeFilter(this, 0)).forEach(new VolumeIconUpdater(this, state, 0));
                return;
            case STATE_UPDATE_PROGRESS_BAR:
                if (this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    state.getVolumeRowList().stream().filter(new StreamTypeFilter(this, 2)).forEach(new VolumeIconUpdater(this, state, 1));
                    return;
                }
                return;
            case STATE_SET_VOLUME_STATE:
                if (this.mediaIconInflated && this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Uses the target and current states carried by the panel state instead of
                    // deriving them from a row, and always animates. The stored lastIconType is
                    // passed back in, so this update keeps the icon type unchanged.
                    int targetState = state.getIntegerValue(VolumePanelState.IntegerStateKey.ICON_TARGET_STATE);
                    int currentState = state.getIntegerValue(VolumePanelState.IntegerStateKey.ICON_CURRENT_STATE);
                    if (isVoiceStream() || isAlarmStream()) {
                        updateAnimatedIcon(targetState, currentState, true, this.lastIconType);
                    } else {
                        updateSimpleIcon(targetState, currentState, true);
                    }
                    return;
                }
                return;
            case STATE_SET_STREAM_VOLUME:
                if (this.streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    state.getVolumeRowList().stream().filter(new StreamTypeFilter(this, 1)).forEach(new VolumeRowConsumer(0, this));
                    return;
                }
                return;
            // Dismissal releases at once; onDetachedFromWindow also calls release.
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED:
                release();
                return;
            default:
                break;
        }
    }

    /**
     * Detaching also releases, so a view removed without a dismissal state still drops its
     * subscription and Bluetooth proxies.
     */
    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Only the default layout accepts an external drawable. While an animated layout is inflated
     * the call is ignored, because the level methods manage those views.
     */
    public void setImageDrawable(Drawable drawable) {
        if (!this.mediaIconInflated) {
            ImageView defaultIconImageView = getDefaultIconImageView();
            if (defaultIconImageView != null) {
                defaultIconImageView.setImageDrawable(drawable);
            }
        }
    }
}

/*
 * Static helpers for a sound-settings app. They turn switch states into sound properties and
 * stream device values through SoundAssistantWrapper, and register PendingIntents for media button
 * and volume key long-press events. They also mirror those choices into device-protected
 * SharedPreferences, so a later call can find and undo an earlier registration. Many branches
 * depend on getOneUiVersion, which decodes SemBuild.SEM_PLATFORM_INT into a major.minor float and
 * gives 1.0 when the platform feature is absent. Other helpers read live state, such as playing
 * uids, connected headsets, display state, package versions and app labels. The class has no
 * fields, so each call builds its own wrapper and reads fresh state.
 */
package app.audio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;
import android.os.Build;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.receivers.VolumeKeyLongPressedReceiver;

import app.audio.device.SoundAssistantWrapper;
import app.prefs.PrefsLogUtils;
import comparator.ComparatorFactory;
import sem.SemAudioManager;
import sem.SemBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AudioUtils {
    public static boolean isTablet() {
        // As Android decides it: a smallest screen width of 600 dp or more.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Writes 3 for the stream when active and 0 otherwise; isStreamActive and isAnySoundActive
     * treat exactly 3 as active, so the two sides must keep the same value.
     */
    public static void setAudioMode(Context context, int streamType, boolean active) {
        SoundAssistantWrapper saWrapper = new SoundAssistantWrapper(context);
        if (active) {
            saWrapper.setDeviceForStream(streamType, 3);
        } else {
            saWrapper.setDeviceForStream(streamType, 0);
        }
    }

    public static void setIgnoreDucking(Context context, boolean enabled) {
        // Sends "ignore_ducking=1" or "ignore_ducking=0"; isIgnoreDucking reads the same key back
        // and parses the part after '='.
        new SoundAssistantWrapper(context).setSoundAssistantProperty("ignore_ducking=" + (enabled ? 1 : 0));
    }

    public static void setSoundLrSwitch(Context context, boolean enabled) {
        // Only enabling is skipped on legacy devices, so a switch can still be turned off there.
        // isLegacyDevice is true on every version from 7.0 and on 6.5 products starting with "b6"
        // or "q6".
        if (enabled && isLegacyDevice(context)) {
            return;
        }
        new SoundAssistantWrapper(context).setSoundAssistantProperty("sound_lr_switch".concat(enabled ? "=1" : "=0"));
    }

    /**
     * Points media button events at a receiver in packageName and records the enabled flag,
     * package and receiver class in prefs. The stored pair is what lets the next call cancel the
     * previous registration.
     */
    public static void setMediaKeyReceiver(Context context, String packageName, boolean enabled) {
        SoundAssistantWrapper saWrapper = new SoundAssistantWrapper(context);
        PackageManager packageManager = context.getPackageManager();
        SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // True when the requested state differs from the stored one. Together with a package
        // change, this decides whether the old registration is cancelled first.
        boolean changeAsked = prefs.getBoolean("soundassistant_media_key_receiver_settings", false) != enabled;
        String storedPackage = prefs.getString("soundassistant_media_key_package_name", null);
        String storedActivity = prefs.getString("soundassistant_media_key_activity_name", null);
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        // The old registration is cancelled only when both stored names exist. It is rebuilt from
        // the stored component, cancelled with FLAG_CANCEL_CURRENT and passed with event flag 0.
        if (!(storedPackage == null || storedActivity == null)) {
            if (changeAsked || !storedPackage.equals(packageName)) {
                Intent oldIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                oldIntent.setComponent(new ComponentName(storedPackage, storedActivity));
                saWrapper.setSoundSettingEventBroadcastIntent(0, PendingIntent.getBroadcast(context, 0, oldIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE));
            }
        }
        if (packageName != null) {
            intent.setPackage(packageName);
            // Only receivers for MEDIA_BUTTON inside the chosen package are considered. If there
            // are none, or packageName is null, the code falls through and stores the setting as
            // off.
            List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
            if (queryBroadcastReceivers != null && !queryBroadcastReceivers.isEmpty() && queryBroadcastReceivers.size() > 0) {
                ResolveInfo resolveInfo;
                if (queryBroadcastReceivers.size() >= 1) {
                    // Prefer a "default" receiver, then a media session one, else the first
                    resolveInfo = queryBroadcastReceivers.get(0);
                    boolean found = false;
                    Iterator<ResolveInfo> it = queryBroadcastReceivers.iterator();
                    while (it.hasNext()) {
                        ResolveInfo info = it.next();
                        // Class names are matched lowercased. For example,
                        // "com.x.DefaultMediaReceiver" wins over
                        // "androidx.media.session.MediaButtonReceiver" even when it is listed
                        // second.
                        if (info.activityInfo.name.toLowerCase().contains("default")) {
                            resolveInfo = info;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Iterator<ResolveInfo> it2 = queryBroadcastReceivers.iterator();
                        while (it2.hasNext()) {
                            ResolveInfo info2 = it2.next();
                            if (info2.activityInfo.name.toLowerCase().contains("media.session")) {
                                resolveInfo = info2;
                                break;
                            }
                        }
                    }
                } else {
                    resolveInfo = queryBroadcastReceivers.get(0);
                }
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    intent.setComponent(new ComponentName(packageName, activityInfo.name));
                    // FLAG_UPDATE_CURRENT keeps one PendingIntent per component and refreshes its
                    // extras. This intent has the same action as the one cancelled above.
                    PendingIntent activity = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    // The prefs are written even when enabled is false. A disabled call therefore
                    // still records the resolved receiver, so the next enable can find it.
                    editor.putBoolean("soundassistant_media_key_receiver_settings", enabled);
                    editor.putString("soundassistant_media_key_package_name", resolveInfo.activityInfo.packageName);
                    editor.putString("soundassistant_media_key_activity_name", resolveInfo.activityInfo.name);
                    editor.apply();
                    // Event flag 64 is sent only when enabling. When disabling, the only call is
                    // the cancellation above, which runs if the stored state was on.
                    if (enabled) {
                        saWrapper.setSoundSettingEventBroadcastIntent(64, activity);
                    }
                    return;
                }
                // Clears the stored names when the chosen entry has no activityInfo. The enabled
                // flag is then forced to false below.
                editor.putString("soundassistant_media_key_package_name", null);
                editor.putString("soundassistant_media_key_activity_name", null);
            }
        }
        editor.putBoolean("soundassistant_media_key_receiver_settings", false);
        editor.apply();
    }

    /**
     * The current AV sync level from the audio parameter. The device answers "g_a2dp_av_sync=3";
     * a null reply, or any value that is not a number, gives 0.
     */
    public static int getAvSyncLevel(AudioManager audioManager) {
        String param = audioManager.getParameters("g_a2dp_av_sync");
        try {
            return param == null ? 0 : Integer.parseInt(param.substring(param.indexOf('=') + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns true when the system setting already matches or has been written, and false when the
     * user was sent to grant write permission. Any app uid previously given ignore-focus rights is
     * released first.
     */
    public static boolean setIgnoreAudioFocus(Context context, boolean enabled, boolean skipPermissionCheck) {
        SoundAssistantWrapper saWrapper = new SoundAssistantWrapper(context);
        SharedPreferences.Editor editor = PrefsLogUtils.getDeviceProtectedPrefs(context).edit();
        // This is read from Settings.System and not from prefs, so a change made elsewhere is
        // honoured.
        if (isMultiAudioFocusEnabled(context) == enabled) {
            return true;
        }
        // Clears the per-app ignore for the stored uid before the global switch changes. The
        // stored uid is then reset to 0 further down.
        saWrapper.ignoreAudioFocusForApp(saWrapper.getUidIgnoredAudioFocus(), false);
        // Without skipPermissionCheck and without write permission, the user is sent
        // to the permission screen and false is returned, so the caller must call again once it is
        // granted.
        if (!skipPermissionCheck && !Settings.System.canWrite(context)) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            editor.putBoolean("soundassistant_ignore_audio_focus_enabled", false);
            editor.apply();
            return false;
        }
        // A failed write is only logged. The prefs below still record the requested state, and
        // true is still returned.
        try {
            Settings.System.putInt(context.getContentResolver(), "multi_audio_focus_enabled", enabled ? 1 : 0);
        } catch (Exception e) {
            Log.e("SAT_Utils", "set error", e);
        }
        editor.putInt("soundassistant_ignore_audio_focus_uid", 0);
        editor.putBoolean("soundassistant_ignore_audio_focus_enabled", enabled);
        editor.apply();
        return true;
    }

    public static void setVolumeKeyLongPress(Context context, boolean enabled) {
        SoundAssistantWrapper saWrapper = new SoundAssistantWrapper(context);
        SharedPreferences.Editor editor = PrefsLogUtils.getDeviceProtectedPrefs(context).edit();
        // The same PendingIntent, aimed at VolumeKeyLongPressedReceiver, is used for both states.
        // Only the event flag differs: 32 to enable, 0 otherwise.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent(context, VolumeKeyLongPressedReceiver.class), PendingIntent.FLAG_MUTABLE);
        if (enabled) {
            saWrapper.setSoundSettingEventBroadcastIntent(32, broadcast);
        } else {
            saWrapper.setSoundSettingEventBroadcastIntent(0, broadcast);
        }
        editor.putBoolean("soundassistant_volumekey_longpress_settings", enabled);
        editor.apply();
    }

    /**
     * Returns true when the installed app's major.minor version is lower than the One UI version.
     * It returns false when the platform feature is missing.
     */
    public static boolean isForceUpdateRequired(android.content.Context ctx) {
        // OneUI check
        int[] oneUiVer = null;
        if (ctx != null && ctx.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile")) {
            // The platform int is decoded like getOneUiVersion. For example, 160500 minus 90000
            // gives 70500, so major is 7 and minor is 70500 % 10000 / 100 = 5.
            int sdv = SemBuild.SEM_PLATFORM_INT - 90000;
            oneUiVer = new int[]{sdv / 10000, sdv % 10000 / 100};
        }
        if (oneUiVer == null) return false;

        final String packageName = ctx.getPackageName();
        String currentApkVersion = null;
        int[] installedSATVersion;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
            Log.i("SAT_Utils", "SAT version : " + packageInfo.versionName);
            currentApkVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Parse version to {major, minor}
        if (currentApkVersion == null || currentApkVersion.trim().isEmpty()) {
            // An unknown or blank version counts as 0.0. It then forces an update on any One UI
            // version above 0.0.
            installedSATVersion = new int[]{0, 0};
        } else {
            // Only the first two dot parts count. "7.5.01" becomes {7, 5}, and a non-numeric part
            // such as "7a" becomes 0 through parseIntSafe.
            String[] parts = currentApkVersion.trim().split("\\.");
            int major = parts.length > 0 ? parseIntSafe(parts[0]) : 0;
            int minor = parts.length > 1 ? parseIntSafe(parts[1]) : 0;
            installedSATVersion = new int[]{major, minor};
        }

        boolean force = false;
        int oneUiMajor = oneUiVer[0];
        int oneUiMinor = oneUiVer[1];
        int satMajor = installedSATVersion[0];
        int satMinor = installedSATVersion[1];
        // SAT version >= OneUI => available. Otherwise, force update.
        if (satMajor != oneUiMajor) {
            force = Integer.compare(satMajor, oneUiMajor) < 0;
        } else {
            force = Integer.compare(satMinor, oneUiMinor) < 0;
        }

        Log.i("SAT_Utils", "Force update check: OneUI=" + oneUiVer[0] + "." + oneUiVer[1] + " appVersion=" + installedSATVersion[0] + "." + installedSATVersion[1] + " (" + currentApkVersion + ") -> force=" + force);
        return force;
    }

    /**
     * Any text that is not a plain integer gives 0 instead of throwing. This keeps the version
     * comparison going.
     */
    private static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isLegacyDevice(Context context) {
        // Exact float equality works here because getOneUiVersion builds 6.5 as 6 + 5 * 0.1f,
        // which rounds to exactly 6.5f.
        if (getOneUiVersion(context) == 6.5f && (Build.PRODUCT.startsWith("b6") || Build.PRODUCT.startsWith("q6"))) {
            return true;
        }
        return getOneUiVersion(context) >= 7.0f;
    }

    public static boolean isOneUi7Plus(Context context) {
        return getOneUiVersion(context) >= 7.0f;
    }

    /**
     * Available when volume normalization is supported, or from One UI 7.0 when Dolby audio is
     * supported.
     */
    public static boolean isFeatureAvailable(Context context) {
        return SoundFeatures.SUPPORT_VOLUME_NORMALIZE || (getOneUiVersion(context) >= 7.0f && SoundFeatures.SUPPORT_DOLBY_AUDIO);
    }

    /**
     * Pairs each id with the name at the same index and optionally adds one extra id→uri pair. It
     * then sorts with ComparatorFactory(10) and returns {ids joined by ",", names joined by ", "}.
     */
    public static String[] joinSortedEntries(String packageNames, String packageIds, String dcBtnUri, String sumbPackageId) {
        // Names split on ", " but ids on ",". A name that itself contains ", " shifts the pairing,
        // and fewer names than ids makes the indexing throw.
        String[] delimPackages = packageNames.split(", ");
        String[] delimIds = packageIds.split(",");

        // A duplicate id keeps only the name seen last. For example, ids "5,5" with names "A, B"
        // leave one entry, 5→B.
        HashMap<String, String> joinedMap = new HashMap<>();
        for (int i = 0; i < delimIds.length; i++) {
            joinedMap.put(delimIds[i], delimPackages[i]);
        }

        // The extra pair is added only when both the uri and its id are non-null.
        if (!(dcBtnUri == null || sumbPackageId == null)) {
            joinedMap.put(sumbPackageId, dcBtnUri);
        }

        ArrayList<Map.Entry<String, String>> entryList = new ArrayList<>(joinedMap.entrySet());
        Collections.sort(entryList, new ComparatorFactory(10));
        // The LinkedHashMap keeps the sorted order when it is rebuilt into strings. A plain
        // HashMap would lose that order.
        Map<String, String> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entryList) {
            sorted.put(entry.getKey(), entry.getValue());
        }

        boolean isFirst = true;
        String finalPackages = "";
        String finalIds = "";
        for (Map.Entry<String, String> entry2 : sorted.entrySet()) {
            if (isFirst) {
                finalIds = (String) entry2.getKey();
                finalPackages = (String) entry2.getValue();
                isFirst = false;
            } else {
                finalIds = finalIds + "," + ((String) entry2.getKey());
                finalPackages = finalPackages + ", " + ((String) entry2.getValue());
            }
        }
        return new String[]{finalIds, finalPackages};
    }

    /**
     * Returns the labels of the packages sharing the uid, joined and sorted through
     * joinSortedEntries. It returns null for uid 0 or below, a null pm or an unknown uid.
     */
    public static String getAppLabelForUid(int uid, PackageManager pm) {
        if (uid > 0 && pm != null) {
            String[] packageNames = pm.getPackagesForUid(uid);
            String uidList = "";
            StringBuilder labels = new StringBuilder();
            if (packageNames != null) {
                String match = null;
                int i = 0;
                while (true) {
                    if (i >= packageNames.length) {
                        break;
                    } else if (packageNames[i].equals("com.samsung.voiceserviceplatform")) {
                        match = "com.samsung.voiceserviceplatform";
                        break;
                    } else {
                        i++;
                    }
                }
                try {
                    if (match == null) {
                        String item = packageNames[0];
                        ApplicationInfo ai = pm.getApplicationInfo(item, 0);
                        uidList = item;
                        labels.append(pm.getApplicationLabel(ai));
                        for (int i2 = 1; i2 < packageNames.length; i2++) {
                            // The ApplicationInfo is fetched before either string grows. If a
                            // package is missing, the exception leaves uidList and labels with the
                            // same number of entries for joinSortedEntries.
                            ApplicationInfo ai2 = pm.getApplicationInfo(packageNames[i2], 0);
                            uidList = uidList + "," + packageNames[i2];
                            labels.append(", " + pm.getApplicationLabel(ai2));
                        }
                    } else {
                        ApplicationInfo ai3 = pm.getApplicationInfo(match, 0);
                        uidList = match;
                        labels.append(pm.getApplicationLabel(ai3));
                    }
                } catch (PackageManager.NameNotFoundException exp) {
                    Log.d("SAT_Utils", exp.toString());
                }
                // Only index 1, the joined labels, is returned; the sorted package list is
                // dropped.
                return joinSortedEntries(labels.toString(), uidList, null, null)[1];
            }
        }
        return null;
    }

    /**
     * Lists the uids of other apps currently holding matching players. A uid appears once per
     * matching player, so duplicates are possible.
     */
    public static ArrayList getActiveAudioUids(Context ctx) {
        int myUid = android.os.Process.myUid();
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        List<AudioPlaybackConfiguration> configurations = audioManager.getActivePlaybackConfigurations();
        ArrayList<Integer> list = new ArrayList<>();

        for (AudioPlaybackConfiguration config : configurations) {
            int usage = config.getAudioAttributes().getUsage();
            // The usage values are the AudioAttributes codes for unknown, media, navigation
            // guidance, game and assistant. Uids from 10000 upward are app uids, so system players
            // are excluded, and this app's own uid is excluded too.
            if ((usage == 0 || usage == 1 || usage == 12 || usage == 14 || usage == 16)
                    && config.getPlayerState() != 1
                    && config.getClientUid() >= 10000
                    && myUid != config.getClientUid()) {
                list.add(config.getClientUid());
            }
        }
        return list;
    }

    public static int getAuraCastIconRes(Context context) {
        return getOneUiVersion(context) >= 8.5f ? R.drawable.ic_auracast_85 : R.drawable.ic_auracast;
    }

    public static int getSecondaryTextColor(FragmentActivity activity) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
        Resources res = theme.getResources();
        // A resourceId of 0 means the attribute resolved straight to a color value held in data,
        // not to a color resource.
        return typedValue.resourceId == 0 ? typedValue.data : res.getColor(typedValue.resourceId, activity.getTheme());
    }

    public static int getDeviceLayoutIndex(Context wrapper) {
        // Uses the same 6.5 cut-over as swapChannelIndex and getAvailableSoundModes.
        return getOneUiVersion(wrapper) >= 6.5f ? 6 : 5;
    }

    public static int getCurrentDeviceType(Context context) {
        if (context != null) {
            return SemAudioManager.getCurrentDeviceType((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        }
        return -1;
    }

    /**
     * From 6.5, index 5 and index 6 swap places. Otherwise any index outside 0..5 becomes 0. For
     * example, at 6.5 index 6 gives 5, while at 6.0 index 6 gives 0.
     */
    public static int swapChannelIndex(Context context, int index) {
        if (getOneUiVersion(context) >= 6.5f) {
            if (index == 6) {
                return 5;
            }
            if (index == 5) {
                return 6;
            }
        }
        if (index < 0 || index > 5) {
            return 0;
        }
        return index;
    }

    public static boolean isAnySoundActive(Context context) {
        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(context);
        // These are the ring, alarm and notification streams, each checked for the active value 3
        // that setAudioMode writes.
        return wrapper.getDeviceForStream(2) == 3
                || wrapper.getDeviceForStream(4) == 3
                || wrapper.getDeviceForStream(5) == 3;
    }

    public static boolean isStreamActive(Context context, int stream) {
        return new SoundAssistantWrapper(context).getDeviceForStream(stream) == 3;
    }

    public static boolean isIgnoreDucking(Context context) {
        String value = new SoundAssistantWrapper(context).getSoundAssistantProperty("ignore_ducking");
        try {
            // A missing property makes parseInt throw NumberFormatException, so it reads as false,
            // the same as "0".
            if (Integer.parseInt(value) == 1) {
                return true;
            }
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public static boolean isSoundLrSwitchEnabled(Context context) {
        // String comparison makes a null property read as off.
        return "1".equals(new SoundAssistantWrapper(context).getSoundAssistantProperty("sound_lr_switch"));
    }

    public static int getMediaKeyPackageUid(Context ctx, PackageManager pm) {
        String pkgName = PrefsLogUtils.getDeviceProtectedPrefs(ctx).getString("soundassistant_media_key_package_name", null);
        if (pkgName != null) {
            try {
                // Returns -1 when no package is stored or the stored package is no longer
                // installed.
                return pm.getPackageUid(pkgName, 1);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return -1;
    }

    public static boolean isMultiAudioFocusEnabled(Context ctx) {
        return Settings.System.getInt(ctx.getContentResolver(), "multi_audio_focus_enabled", 0) != 0;
    }

    public static float getOneUiVersion(Context context) {
        // Without the platform feature the result is 1.0. Otherwise the platform int minus 90000
        // gives major = x / 10000 and minor = (x % 10000) / 100. For example, 150500 gives 6 + 5 *
        // 0.1 = 6.5.
        return (context != null && context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile"))
                ? (((float) (((SemBuild.SEM_PLATFORM_INT - 90000) / 10000))) + (((float) (((SemBuild.SEM_PLATFORM_INT - 90000) % 10000) / 100)) * 0.1f))
                : 1.0f;
    }

    // returns the package name that has the given android_uid
    public static String getPackageNameForUid(int android_uid, PackageManager pm) {
        String[] packageNames;
        packageNames = pm.getPackagesForUid(android_uid);
        // With several packages sharing the uid, only the first is returned. An empty string means
        // none.
        if (packageNames != null && packageNames.length != 0) return packageNames[0];
        return "";
    }

    // returns the directory where presets are stored.
    public static File getPresetFolder(Context ctx) {
        return new File(ctx.getExternalFilesDir(null), "presets");
    }

    public static String[] getAvailableSoundModes(Context context) {
        // The set values are 3 for the 9-band presets, 2 for the 7-band presets and 0 for the base
        // EQ_PRESETS list.
        int presetSet = 3;
        if (getOneUiVersion(context) < 6.5f) {
            presetSet = 0;
        }
        // Below 6.5 speaker presets are always used. From 6.5, a Bluetooth A2DP device or a
        // connected headset picks music presets; otherwise movie presets are used.
        if (presetSet != 0) {
            if (AppUtils.getAudioDeviceTypes(context).contains(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
                Log.d("SAT_Utils", "Bluetooth connected.");
            } else if (!isHeadsetConnected(context)) {
                presetSet = 2;
            }
        }
        return presetSet != 0 ? presetSet != 2 ? SoundFeatures.EQ_PRESETS_9_BAND : SoundFeatures.EQ_PRESETS_7_BAND : SoundFeatures.EQ_PRESETS;
    }

    public static int getOneUiSdkVersion(Context context) {
        // Returns SemBuild.SEM_INT only when the platform feature exists, and -1 otherwise or for
        // a null context.
        if ((context != null ? context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile") : false)) {
            return SemBuild.SEM_INT;
        }
        return -1;
    }

    public static ColorStateList getAccentColorStateList(Fragment fragment) {
        Context context = fragment.getActivity();
        if (context != null) {
            return context.getResources().getColorStateList(R.color.my_secondary_color, context.getTheme());
        }
        // Used when the fragment has no activity attached, so no theme is available to resolve the
        // accent color.
        return new ColorStateList(new int[][]{{0}}, new int[]{R.color.sesl_setting_text_selected_color});
    }

    public static String getMusicControlSummary(Context context, int option) {
        String previous = context.getString(R.string.music_previous) + " " + context.getString(R.string.songs);
        String next = context.getString(R.string.music_next) + " " + context.getString(R.string.songs);
        String up = context.getString(R.string.direction_up);
        String down = context.getString(R.string.direction_down);
        // Option 0 maps up to previous and down to next. Any other value gives the reverse
        // mapping.
        if (option == 0) {
            return new StringBuilder().append(up).append(" - ").append(previous).append("\n").append(down)
                    .append(" - ").append(next).toString();
        }
        return new StringBuilder().append(up).append(" - ").append(next).append("\n").append(down)
                .append(" - ").append(previous).toString();
    }

    // returns true if the user is in a Chinese market region
    public static boolean isChinaRegion() {
        // The country code is upper-cased with the default locale before it is compared with the
        // three region names.
        String countryISO = SemSystemProperties.getCountryCode().toUpperCase(Locale.getDefault());
        return "CHINA".equals(countryISO) || "HONG KONG".equals(countryISO) || "TAIWAN".equals(countryISO);
    }

    public static boolean isBuiltInDisplayOn(Context context) {
        Display builtInDisplay = null;
        // Only the display with id 1 in the built-in category counts. The result is true only
        // while that display is STATE_ON.
        for (Display display : ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays("com.samsung.android.hardware.display.category.BUILTIN")) {
            if (display.getDisplayId() == 1 && display.getState() == Display.STATE_ON) {
                builtInDisplay = display;
                break;
            }
        }
        return builtInDisplay != null;
    }

    public static boolean isHeadsetConnected(Context context) {
        ArrayList audioDeviceTypes = AppUtils.getAudioDeviceTypes(context);
        // Wired headsets, wired headphones and USB headsets count. Bluetooth output is checked
        // separately in getAvailableSoundModes.
        if (audioDeviceTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET) || audioDeviceTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADPHONES) || audioDeviceTypes.contains(AudioDeviceInfo.TYPE_USB_HEADSET)) {
            Log.d("SAT_Utils", "Headset/Headphone connected.");
            return true;
        }
        return false;
    }

    /**
     * Returns true only for an installed four-part numeric version at or above 1.0.9.0. Parts are
     * compared left to right, and the first differing part decides.
     */
    public static boolean isThemeDesignerUpdated(Context context) {
        int i = 0;
        int[] t9Version = new int[]{1, 0, 9, 0};
        boolean isUpdated = true;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.themedesigner", PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                return false;
            }
            String[] versionName = packageInfo.versionName.split("\\.");
            if (versionName.length != 4) {
                return false;
            }
            while (i < versionName.length) {
                int version = Integer.parseInt(versionName[i]);
                if (version > t9Version[i]) {
                    return true;
                }
                if (version != t9Version[i]) {
                    return false;
                }
                i++;
            }
            return isUpdated;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }

    public static boolean isRtlLocale() {
        // Judges direction by the first character of the default locale's display name in its own
        // script, accepting both Arabic and general right-to-left classes.
        return Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                || Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT;
    }

}

/*
 * Collects static helpers that read and change the device's sound setup through
 * SemSoundAssistantManager, AudioManager and system settings, and record the user's choices in
 * shared preferences. Most setters build a fresh manager per call, pick an API by the value from
 * getSemVersion, apply the change and then store it under a key in the preferences from
 * getPreferences, which the matching getters read back. saveAudioFocusState and
 * restoreAudioFocusState form a pair joined by the soundassistant_already_restore flag, so a
 * restore applies at most once after each save. Other helpers cover Hangul initial-consonant
 * search, unique preset file names, file sharing and toolbar setup.
 */
package com.sec.android.soundassistant.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.media.SemSoundAssistantManager;
import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.utils.AudioFocusHelper;
import com.samsung.systemui.volumestar.utils.PermissionPolicy;
import com.sec.android.soundassistant.activities.PermissionActivity;
import com.sec.android.soundassistant.bean.ApplicationInfoCustom;
import com.sec.android.soundassistant.options.SoundOptions;
import com.sec.android.soundassistant.receivers.MuteChangedReceiver;
import com.sec.android.soundassistant.receivers.VolumeKeyLongPressedReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Caches the ro.build.characteristics value for isTablet; when null or empty, the next
     * isTablet call reads the property again.
     */
    public static String tabletCharacteristic;

    /**
     * Holds the 19 Hangul initial consonants in the order getHangulInitial indexes them, so the
     * block number of a syllable selects its initial directly.
     */
    private static final char[] hangulConsonants = new char[]{
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
            'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    };

    /**
     * Picks one of two integer codes by whether SDK_INT is at least 26; callers get one of only
     * these two values.
     */
    public static int getTargetVersion()
    {
        return Build.VERSION.SDK_INT >= 26 ? 2038 : 2002;
    }

    /**
     * Takes a snapshot of both focus overrides before turning them off: the global
     * multi_audio_focus_enabled setting and the per-app uid from the manager. It clears
     * soundassistant_already_restore so that the next restoreAudioFocusState call acts. The method
     * is synchronized on the class, as is restoreAudioFocusState, so a save and a restore never
     * interleave.
     */
    public static synchronized void saveAudioFocusState(Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        int uidIgnoredAudioFocus = semSoundAssistantManager.getUidIgnoredAudioFocus();
        int i = Settings.System.getInt(context.getContentResolver(), "multi_audio_focus_enabled", 0);
        edit.putInt("soundassistant_ignore_audio_focus_enabled_aa", i);
        edit.putInt("soundassistant_ignore_audio_focus_uid_aa", uidIgnoredAudioFocus);
        edit.putBoolean("soundassistant_already_restore", false);
        edit.apply();
        // The setting is written only when it was on; a failed write, such as one refused for lack
        // of permission, is swallowed and the stored snapshot still records the old value.
        if (i != 0) {
            try {
                Settings.System.putInt(context.getContentResolver(), "multi_audio_focus_enabled", 0);
            } catch (Exception e) {
                // Ignored exception
            }
        }
        // A uid of -1 means no app currently ignores focus, so there is nothing to switch off.
        if (uidIgnoredAudioFocus != -1) {
            semSoundAssistantManager.ignoreAudioFocusForApp(uidIgnoredAudioFocus, false);
        }
    }

    public static int getSemVersion(Context context) {
        // Non-Samsung devices report -1, so every "at least" check against this value fails on
        // them and the fallback path is taken.
        return isSamsungDevice(context) ? Build.VERSION.SEM_INT : -1;
    }

    /**
     * Restores what saveAudioFocusState recorded, then sets soundassistant_already_restore so
     * repeated calls do nothing until the next save.
     */
    public static synchronized void restoreAudioFocusState(Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        SharedPreferences preferences = getPreferences(context);
        // Without this guard, each call would apply the saved state again, even after the user has
        // changed it.
        if (preferences.getBoolean("soundassistant_already_restore", false)) return;

        int stored_enabled = preferences.getInt("soundassistant_ignore_audio_focus_enabled_aa", 0);
        int stored_uid = preferences.getInt("soundassistant_ignore_audio_focus_uid_aa", -1);

        Log.e("SAT_Utils", "restore multi audio");

        // The two overrides are restored as alternatives: when the global setting was on, it is
        // turned back on and the per-app uid is not reapplied; otherwise the stored uid, if any,
        // is set to ignore focus again.
        if (stored_enabled != 0) {
            try {
                Settings.System.putInt(context.getContentResolver(), "multi_audio_focus_enabled", 1);
            } catch (Exception e) {
                // Ignored exception
            }
        } else {
            if (stored_uid != -1)
                semSoundAssistantManager.ignoreAudioFocusForApp(stored_uid, true);
        }

        preferences.edit().putBoolean("soundassistant_already_restore", true).apply();
    }

    /**
     * With no attached activity, a one-state ColorStateList is built in place; otherwise the
     * themed my_secondary_color list is loaded.
     */
    public static ColorStateList getSecondaryColorStateList(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return activity == null ?
                new ColorStateList(new int[][]{new int[]{0}}, new int[]{R.color.sesl_setting_text_selected_color}) :
                activity.getResources().getColorStateList(R.color.my_secondary_color, activity.getTheme());
    }

    /**
     * Expects an AppCompatActivity, since the activity is cast to one. Every view is looked up by
     * id and skipped when absent, so layouts without an app bar, collapsing toolbar or switch bar
     * still work.
     */
    public static void setupToolbar(Activity activity, String title, boolean showNow) {
        if (activity == null) return;

        AppBarLayout appBarLayout = activity.findViewById(R.id.app_bar);
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        CollapsingToolbarLayout collapsingToolbarLayout = activity.findViewById(R.id.collapsing_tool_bar);
        LinearLayout linearLayout = (SeslSwitchBar) activity.findViewById(R.id.master_switch_bar);

        // Collapses the app bar so the title shows in the compact toolbar.
        if (appBarLayout != null) appBarLayout.setExpanded(false);

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        if (collapsingToolbarLayout != null) collapsingToolbarLayout.setTitle(title);
        if (toolbar != null) toolbar.setTitle(title);
        // The master switch bar is shown only when showNow is true and is removed from layout
        // otherwise.
        if (linearLayout != null) linearLayout.setVisibility(showNow ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns -1 both for a null context and when the velraro_devicetype setting is unset.
     */
    public static int getVelraRoDeviceType(Context context) {
        if (context != null)
            return Settings.System.getInt(context.getContentResolver(), "velraro_devicetype", -1);
        return -1;
    }

    public static String getVelraRoApp(Context context) {
        // Returns an empty string only for a null context; an unset setting comes back as whatever
        // Settings.System.getString gives for a missing key.
        return context != null ? Settings.System.getString(context.getContentResolver(), "velraro_app") : "";
    }

    /**
     * Every preference helper in this class goes through here, so they all share one file named
     * after the package. From API 28 the file lives in device-protected storage, which can be read
     * before the user unlocks the device.
     */
    public static SharedPreferences getPreferences(Context context) {
        String str = context.getPackageName() + "_preferences";
        Context context2 = Build.VERSION.SDK_INT >= 28 ? context.createDeviceProtectedStorageContext() : context;
        return context2.getSharedPreferences(str, 0);
    }

    /**
     * Returns file unchanged if it doesn't exist; otherwise it tries name(1).ext, name(2).ext and
     * so on. For example, if a.txt, a(1).txt and a(2).txt exist, the result is a(3).txt. The
     * search continues until a name that doesn't exist is found. An existing a(7).txt starts the
     * search at a(8).txt.
     */
    public static File getUniqueFile(File file) {
        if (file == null) return null;

        String absolutePath = file.getAbsolutePath();
        // Matches a base name that already ends in a parenthesised number, such as "/x/a(3)", so
        // that the number is raised instead of another "(1)" being added.
        Pattern compile = Pattern.compile("^.*\\([0-9]+\\)$");

        int i = 0;
        while (true) {
            try {
                if (file.exists()) {
                    // The extension is split at the last dot in the whole path. A path with no dot
                    // gives -1, substring throws, and the catch below ends the loop, returning the
                    // current file.
                    int lastIndexOf = absolutePath.lastIndexOf(".");
                    String substring = absolutePath.substring(0, lastIndexOf);
                    String substring2 = absolutePath.substring(lastIndexOf + 1);
                    String concat;

                    if (compile.matcher(substring).matches()) {
                        String substring3 = substring.substring(0, substring.lastIndexOf("("));
                        String intStr = substring.substring(substring.lastIndexOf("(") + 1, substring.length() - 1);
                        // The copy number is read from the current name
                        i = 0;
                        try {
                            i = Integer.parseInt(intStr);
                        } catch (NumberFormatException e) {
                            // Default to 0, so 1 is added
                        }
                        i++;
                        concat = substring3 + "(" + i + ")";
                    } else {
                        concat = substring + "(1)";
                    }

                    absolutePath = concat + "." + substring2;
                    file = new File(absolutePath);
                }
                // Loops while the candidate name is also taken, raising the number by one each
                // pass.
                if (file.exists()) continue;
            } catch (StringIndexOutOfBoundsException e) {
                // Ignored exception
            }
            break;
        }
        return file;
    }

    /**
     * Wraps each file in a content URI from the app's FileProvider authority, keeping the input
     * order, so the list lines up with the files passed to shareFiles.
     */
    private static ArrayList<Uri> toFileUris(List<File> files, Context context) {
        ArrayList<Uri> uriList = new ArrayList<>();
        for (File file : files) {
            uriList.add(FileProvider.getUriForFile(context, "com.sec.android.soundassistant.fileprovider", file));
        }
        return uriList;
    }

    public static boolean isVolumeKeyLongPressEnabled(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        // True only on SEM 2802 or later and when the stored long-press flag is set; the flag is
        // written by setVolumeKeyLongPress.
        return getSemVersion(context) >= 2802 && preferences.getBoolean("soundassistant_volumekey_longpress_settings", false);
    }

    /**
     * Returns true at once when PermissionPolicy says no runtime permission is needed; otherwise
     * it stops at the first missing permission and logs its name.
     */
    public static boolean checkPermissionsIfRequired(Context context, String[] permissions) {
        if (!new PermissionPolicy(context).isPermissionRequired()) return true;
        for (String perm : permissions) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                Log.d("SAT_Utils", "hasPermissions false - " + perm);
                return false;
            }
        }
        Log.d("SAT_Utils", "hasPermissions true");
        return true;
    }

    /**
     * Unlike checkPermissionsIfRequired, this always checks every permission and never consults
     * PermissionPolicy; an empty array yields true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String perm : permissions) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                Log.d("SAT_Utils", "hasPermissions false - " + perm);
                return false;
            }
        }
        Log.d("SAT_Utils", "hasPermissions true");
        return true;
    }

    /**
     * Scans only output devices, so an A2DP input never counts.
     */
    public static boolean isBluetoothA2dpConnected(AudioManager am) {
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Needs an adapter that exists and is enabled before the profile state is asked, so a
        // device without Bluetooth returns false instead of failing.
        return adapter != null && adapter.isEnabled() && 
               adapter.getProfileConnectionState(1) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Parses the dotted string from getPlatformVersionString as a float. A parse failure keeps
     * 1.0, and non-Samsung devices give "1.0", so both return false.
     */
    public static boolean isPlatformVersionAtLeast35(Context context) {
        float version = 1.0f;
        try {
            version = Float.parseFloat(getPlatformVersionString(context));
        } catch (NumberFormatException e) {
            // Ignored exception
        }
        return version >= 3.5f;
    }

    private static boolean isHangulSyllable(char c) {
        // The range runs from the first to the last precomposed Hangul syllable; jamo such as ㄱ
        // fall outside it.
        return c >= '가' && c <= '힣';
    }

    /**
     * Wired headsets, wired headphones and USB headsets count; Bluetooth outputs do not. A null
     * list, meaning no outputs, gives false.
     */
    public static boolean isHeadsetConnected(Context context) {
        List<Integer> connectedDeviceTypes = getConnectedDeviceTypes(context);
        if (connectedDeviceTypes != null &&
                (connectedDeviceTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET) ||
                 connectedDeviceTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADPHONES) ||
                 connectedDeviceTypes.contains(AudioDeviceInfo.TYPE_USB_HEADSET))) {
            Log.d("SAT_Utils", "Headset/Headphone connected.");
            return true;
        }
        return false;
    }

    /**
     * Compares against all 19 entries without stopping early; true when any entry equals c.
     */
    private static boolean isHangulConsonant(char c) {
        boolean matched = false;
        for (char hangulConsonant : hangulConsonants) {
            if (hangulConsonant == c) {
                matched = true;
            }
        }
        return matched;
    }

    private static boolean isQuickConnectInstalled(Context context) {
        try {
            // Uses the configured Quick Connect package name when it is set and not empty, else a
            // fixed fallback name.
            String packageName = (Permissions.QUICK_CONNECT_PACKAGE != null && !"".equals(Permissions.QUICK_CONNECT_PACKAGE)) ? Permissions.QUICK_CONNECT_PACKAGE : "com.samsung.android.oneconnect";
            context.getPackageManager().getPackageInfo(packageName, 1);
            Log.d("SAT_Utils", "QuickConnect is installed");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package and a null result both read as not installed, so shareFiles simply
            // omits its extra.
            Log.e("SAT_Utils", "NameNotFoundException:" + e.toString());
            return false;
        } catch (NullPointerException e2) {
            Log.e("SAT_Utils", "NullPointerException:" + e2.toString());
            return false;
        }
    }

    private static boolean isMediaUsage(AudioAttributes audioAttributes) {
        int usage = audioAttributes.getUsage();
        // Only these five usage codes count as media for getActivePlaybackUids; any other usage is
        // skipped there.
        return usage == 0 ||
                usage == 1 ||
                usage == 12 ||
                usage == 14 ||
                usage == 16;
    }

    public static boolean supportsVelraRoFeature(Context context) {
        // The Permissions.FEATURE_OVERRIDE flag turns the feature on regardless of the SEM
        // version; otherwise SEM must be above 2803.
        return Permissions.FEATURE_OVERRIDE || getSemVersion(context) > 2803;
    }

    public static boolean isMultiAudioFocusActive(Context context) {
        AudioFocusHelper audioFocusHelper = new AudioFocusHelper(context);
        // Active when either the global setting is on or some app uid is set to ignore focus; -1
        // means no such uid.
        return isMultiAudioFocusEnabled(context) || audioFocusHelper.getIgnoredAudioFocusUid() != -1;
    }

    /**
     * SEM 2501 and later use the manager. Older builds call AudioManager's isVelraRoOn by
     * reflection, and any reflection failure reads as false.
     */
    public static boolean isVelraRoEnabled(Context context) {
        String str = "";
        if (context != null) {
            if (getSemVersion(context) >= 2501) {
                return new SemSoundAssistantManager(context).isVelraRoOn();
            }
            // Below SEM 2501 the method is looked up by reflection on the AudioManager's runtime
            // class.
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            try {
                return (Boolean) audioManager.getClass().getDeclaredMethod("isVelraRoOn", new Class[0]).invoke(audioManager, new Object[0]);
            } catch (IllegalAccessException unused) {
                str = "IllegalAccessException";
            } catch (InvocationTargetException unused2) {
                str = "InvocationTargetException";
            } catch (NoSuchMethodException unused3) {
                str = "isVelraRoOn not found";
            }
            // Each reflection failure is logged by type and then falls through to false.
            Log.e("SAT_Utils", str);
        }
        return false;
    }

    public static boolean isRtlLocale() {
        // Reads the directionality of the first character of the default locale's display name;
        // both the Arabic and general right-to-left classes count as RTL.
        return Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT;
    }

    public static boolean isStorageRestricted(Context context) {
        PermissionPolicy permissionPolicy = new PermissionPolicy(context);
        // Restricted means API 29 or later and a policy that needs no runtime permission;
        // setMonoSound uses this to send the change to System UI instead of applying it here.
        return Build.VERSION.SDK_INT >= 29 && !permissionPolicy.isPermissionRequired();
    }

    public static final boolean isSamsungDevice(Context context) {
        // A null context or a missing Samsung experience feature both give false, which makes
        // getSemVersion report -1.
        return context != null && context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile");
    }

    public static boolean isSpeakerConnected(Context context) {
        List<Integer> connectedDeviceTypes = getConnectedDeviceTypes(context);
        // Null means the device reported no outputs at all, which is treated the same as no
        // built-in speaker.
        if (connectedDeviceTypes == null || !connectedDeviceTypes.contains(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)) {
            return false;
        }
        Log.d("SAT_Utils", "Speaker connected.");
        return true;
    }

    /**
     * Joins both strings, splits on commas, sorts and joins them again. For example "b,d" plus "c"
     * gives "a"-free "b,c,d"; duplicates are kept, so adding "b" again gives "b,b,d".
     */
    public static String mergeSortedNames(String currentNames, String addName) {
        String[] splitNames = (currentNames + "," + addName).split(",");
        Arrays.sort(splitNames);

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < splitNames.length; i++) {
            // Puts a comma after every name except the last, so the result never ends with a
            // comma.
            if (i < splitNames.length - 1) {
                stringBuilder.append(splitNames[i]);
                stringBuilder.append(",");
            } else {
                stringBuilder.append(splitNames[i]);
            }
        }
        return stringBuilder.toString();
    }

    public static boolean isTablet() {
        String str = tabletCharacteristic;
        // A cached non-empty value is reused, so the system property is read by reflection at most
        // once per process unless that read fails or gives an empty string.
        if (str != null && str.length() > 0) {
            return tabletCharacteristic.contains("tablet");
        }
        try {
            tabletCharacteristic = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.build.characteristics");
        } catch (ReflectiveOperationException e) {
            // A reflection failure leaves the cache null, so the next call tries again and this
            // call returns false.
            tabletCharacteristic = null;
        }
        return tabletCharacteristic != null && tabletCharacteristic.contains("tablet");
    }

    public static String joinAppNames(List<ApplicationInfoCustom> appList) {
        // Sorts the caller's list in place by name, so the list order stays changed after the
        // call.
        Collections.sort(appList, new Comparator<ApplicationInfoCustom>() {
            @Override
            public int compare(ApplicationInfoCustom customInfo, ApplicationInfoCustom customInfo2) {
                return customInfo.getName().compareTo(customInfo2.getName());
            }
        });

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < appList.size(); i++) {
            String appName;
            // For names "Music" and "Alarm" the sorted output is "Alarm,Music", with no spaces and
            // no trailing comma.
            if (i < appList.size() - 1) {
                stringBuilder.append(appList.get(i).getName());
                appName = ",";
            } else {
                appName = appList.get(i).getName();
            }
            stringBuilder.append(appName);
        }
        return stringBuilder.toString();
    }

    public static boolean isBluetoothUhqaEnabled(Context context) {
        // Both values must equal 1. The mode defaults to 1 when unset, so an unset mode counts as
        // on as long as support is 1.
        int secureSupport = Settings.Secure.getInt(context.getContentResolver(), "bluetooth_a2dp_uhqa_support", 0);
        int secureMode = Settings.Secure.getInt(context.getContentResolver(), "bluetooth_a2dp_uhqa_mode", 1);
        return secureSupport == 1 && secureMode == 1;
    }

    /**
     * Labels are split on ", " and packages on ",", and the i-th package is paired with the i-th
     * label, so the caller must supply at least as many labels as packages in the same order.
     * Pairs are sorted by label and rebuilt as [packages, labels]; for example labels "Zed, Alpha"
     * and packages "z.pkg,a.pkg" give ["a.pkg,z.pkg", "Alpha, Zed"].
     */
    public static String[] buildAppLabelPair(String appLabelStr, String appPackageStr, String packageLabel, String packageName) {
        String[] result = new String[2];
        String[] apps = appLabelStr.split(", ");
        String[] pkgs = appPackageStr.split(",");

        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pkgs.length; i++) {
            // A package listed twice keeps only the label of its last occurrence.
            map.put(pkgs[i], apps[i]);
        }

        // The extra pair is added only when both its label and package are given; an existing
        // entry for that package is replaced.
        if (packageLabel != null && packageName != null) {
            map.put(packageName, packageLabel);
        }

        map = sortMapByValue(map);
        // The first entry starts each string so no leading separator appears; with an empty map
        // both result slots stay null.
        boolean first = true;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (first) {
                result[0] = entry.getKey();
                result[1] = entry.getValue();
                first = false;
            } else {
                result[0] = result[0] + "," + entry.getKey();
                result[1] = result[1] + ", " + entry.getValue();
            }
        }
        
        return result;
    }

    /**
     * Same parse as isPlatformVersionAtLeast35 with a 3.1 threshold; non-Samsung devices or a
     * parse failure give false.
     */
    public static boolean isPlatformVersionAtLeast31(Context context) {
        float version = 1.0f;
        try {
            version = Float.parseFloat(getPlatformVersionString(context));
        } catch (NumberFormatException e) {
            // Ignored exception
        }
        return version >= 3.1f;
    }

    /**
     * Returns whether the app may already write system settings. When it may not, it opens the
     * system screen for granting that access and returns false at once, without waiting for the
     * user's choice.
     */
    public static boolean requestWriteSettings(Context context) {
        boolean canWriteSettings = Settings.System.canWrite(context);
        if (!canWriteSettings) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(67108864);
            context.startActivity(intent);
        }
        return canWriteSettings;
    }

    public static boolean isSystemUiProcess() {
        // Compares the current process name with System UI's; writeFileToPresets uses this to
        // refuse writes from that process.
        return "com.android.systemui".equals(Application.getProcessName());
    }

    public static int deleteFiles(List<String> filePaths) {
        int deletedCount = 0;
        for (String path : filePaths) {
            // Files that do not exist or cannot be deleted are skipped without error; only
            // successful deletions are counted.
            if (new File(path).delete()) deletedCount++;
        }
        return deletedCount;
    }

    public static void registerMuteChangedReceiver(Context context) {
        // Clears the app's notification before the receiver is registered through the manager with
        // event mask 0.
        cancelNotification(context, false);
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        Intent intent = new Intent(context, MuteChangedReceiver.class);
        semSoundAssistantManager.setSoundSettingEventBroadcastIntent(
                0,
                PendingIntent.getBroadcast(context, 0, intent, 0));
    }

    /**
     * Case-insensitive substring search in which a Hangul consonant in the query matches any
     * syllable starting with that consonant. For example "ㄱㅇ" matches "한국어" at offset 1, because 국
     * starts with ㄱ and 어 with ㅇ. An empty query matches any source.
     */
    public static boolean matchesHangulQuery(String source, String query) {
        String upperSource = source.toUpperCase();
        String upperQuery = query.toUpperCase();

        // A negative value means the query is longer than the source, so no offset can match and
        // false is returned.
        int maxOffset = upperSource.length() - upperQuery.length();
        int queryLength = upperQuery.length();

        if (maxOffset >= 0) {
            for (int offset = 0; offset <= maxOffset; offset++) {
                int k;
                for (k = 0; k < queryLength; k++) {
                    // A query consonant against a source syllable compares initials; every other
                    // pair, including consonant against consonant, must be equal characters.
                    if (isHangulConsonant(upperQuery.charAt(k)) && isHangulSyllable(upperSource.charAt(offset + k))) {
                        if (getHangulInitial(upperSource.charAt(offset + k)) == upperQuery.charAt(k)) {
                            continue;
                        }
                    } else if (upperSource.charAt(offset + k) != upperQuery.charAt(k)) {
                        break;
                    } else {
                        continue;
                    }
                    // Reached only when the initials differ, ending this offset so the next one is
                    // tried.
                    break;
                }
                // Reaching queryLength means every query character matched at this offset.
                if (k == queryLength) return true;
            }
        }
        return false;
    }

    public static void setFloatingButtonActive(Context context, boolean enable) {
        // On platform 3.5 or later only enabling is skipped; a request to disable always reaches
        // the manager.
        if (enable && isPlatformVersionAtLeast35(context)) return;
        new SemSoundAssistantManager(context).activateFloatingButton(enable);
    }

    public static void saveSeparateAppSound(Context context, String packageName, int soundValue) {
        // Each value is written only when given: a null package or a soundValue of -1 leaves that
        // stored value unchanged. The two values go to separate preference files, not the shared
        // one from getPreferences.
        if (packageName != null) {
            context.getSharedPreferences("separate_app_sound_app", 0).edit().putString("5031", packageName).apply();
        }
        if (soundValue != -1) {
            context.getSharedPreferences("separate_app_sound_device", 0).edit().putInt("5032", soundValue).apply();
        }
    }

    private static String findVoiceServicePackage(String[] packages) {
        String voiceServiceUid = "com.samsung.voiceserviceplatform";
        for (int i = 0; i < packages.length; i++) {
            // Returns the voice service package when the uid includes it, so getAppLabelsForUid
            // can show that single label instead of every package sharing the uid.
            if (packages[i].equals(voiceServiceUid)) return voiceServiceUid;
        }
        return null;
    }

    public static void putPreferenceBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null for uid 0 or less, for a null manager, and when the uid has no packages.
     * Otherwise it collects labels and package names, then runs them through buildAppLabelPair,
     * which sorts by label, and returns only the label string.
     */
    public static String getAppLabelsForUid(int uid, PackageManager packageManager) {
        if (uid <= 0 || packageManager == null) return null;

        String[] packagesForUid = packageManager.getPackagesForUid(uid);
        String pkgList = "";
        StringBuilder labelBuilder = new StringBuilder();

        if (packagesForUid != null) {
            try {
                String voicePkg = findVoiceServicePackage(packagesForUid);
                if (voicePkg != null) {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(voicePkg, 0);
                    pkgList = voicePkg;
                    labelBuilder.append(packageManager.getApplicationLabel(appInfo).toString());
                } else {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packagesForUid[0], 0);
                    pkgList = packagesForUid[0];
                    labelBuilder.append(packageManager.getApplicationLabel(appInfo).toString());

                    // Packages after the first are appended in order, labels joined with ", " and
                    // names with "," to match the separators buildAppLabelPair splits on.
                    for (int i = 1; i < packagesForUid.length; i++) {
                        ApplicationInfo pkgAppInfo = packageManager.getApplicationInfo(packagesForUid[i], 0);
                        pkgList = pkgList + "," + packagesForUid[i];
                        labelBuilder.append(", " + packageManager.getApplicationLabel(pkgAppInfo));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("SAT_Utils", e.toString());
            }
            return buildAppLabelPair(labelBuilder.toString(), pkgList, null, null)[1];
        }
        return null;
    }

    public static boolean writeFileToPresets(Context context, String fileName, byte[] fileContent) {
        // Writes from the System UI process are refused outright.
        if (isSystemUiProcess()) return false;

        // getUniqueFile picks a fresh name, so an existing preset is never overwritten; a second
        // "a.aaf" is saved as "a(1).aaf".
        File uniqueFile = getUniqueFile(getPresetFile(context, fileName));
        File parentDir = uniqueFile.getParentFile();
        if (parentDir == null) return false;
        
        // mkdirs returns false when the folder already exists, so existence is checked before
        // failing.
        if (!parentDir.mkdirs() && !parentDir.exists()) return false;

        // try-with-resources closes the stream on both paths; any write error is logged and
        // reported as false.
        try (FileOutputStream fileOutputStream = new FileOutputStream(uniqueFile)) {
            fileOutputStream.write(fileContent);
            return true;
        } catch (Exception e) {
            Log.e("SAT_Utils", "Write fail " + e);
            return false;
        }
    }

    public static List<Integer> getActivePlaybackUids(AudioManager am) {
        int myUid = android.os.Process.myUid();
        List<AudioPlaybackConfiguration> playbackConfigs = am.getActivePlaybackConfigurations();
        List<Integer> activeUids = new ArrayList<>();

        // Keeps uids of players with a media usage whose state is not 1, whose uid is at least
        // 10000, the first uid Android gives to apps, and that are not this app's own uid. A uid
        // with several players appears once per player.
        for (AudioPlaybackConfiguration config : playbackConfigs) {
            if (isMediaUsage(config.getAudioAttributes()) && 
                config.semGetPlayerState() != 1) {
                
                int clientUid = config.semGetClientUid();
                if (clientUid >= 10000 && myUid != clientUid) {
                    activeUids.add(clientUid);
                }
            }
        }
        return activeUids;
    }

    public static void setSoundBalance(int progress, Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        // SEM 2403 or later takes the direct call; older builds pass the value as a key=value
        // property string.
        if (context != null && getSemVersion(context) >= 2403) {
            semSoundAssistantManager.adjustSoundBalance(progress);
        } else {
            semSoundAssistantManager.setSoundAssistantProperty("sound_balance=" + progress);
        }
        // The progress is stored whichever path ran, so the stored value tracks the last request
        // rather than a confirmed result.
        edit.putInt("soundassistant_audio_balance_progress", progress);
        edit.apply();
    }

    /**
     * Resolves a theme attribute to a color. When the attribute holds a literal color, resourceId
     * is 0 and data already is the color; otherwise the referenced color resource is loaded with
     * the activity's theme.
     */
    public static int resolveThemeColor(@AttrRes int colorAttrId, Activity activity) {
        TypedValue themeColor = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(colorAttrId, themeColor, true);
        Resources resources = theme.getResources();
        int resId = themeColor.resourceId;
        if (resId == 0) return themeColor.data;
        return resources.getColor(resId, activity.getTheme());
    }

    public static void setStreamDevice(boolean useDevice, int streamType, Context context) {
        // Sends device code 3 for true and 0 for false to the given stream; isAudioOutputForced
        // treats 3 as forced.
        new SemSoundAssistantManager(context).setDeviceForStream(streamType, useDevice ? 3 : 0);
    }

    public static int getCurrentDeviceType(Context context) {
        if (context != null) {
            // Returns -1 for a null context instead of querying the audio service.
            return ((AudioManager) context.getSystemService("audio")).semGetCurrentDeviceType();
        }
        return -1;
    }

    public static void setMediaStreamDevice(boolean useDevice, Context context) {
        // Same as setStreamDevice fixed to stream 2, the stream isAudioOutputForced always checks.
        new SemSoundAssistantManager(context).setDeviceForStream(2, useDevice ? 3 : 0);
    }

    private static List<Integer> getConnectedDeviceTypes(Context context) {
        AudioDeviceInfo[] devices = ((AudioManager) context.getSystemService("audio")).getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        List<Integer> currentDevices = new ArrayList<>();
        
        // Returns null rather than an empty list when no outputs are reported; the callers test
        // for null.
        if (devices != null && devices.length > 0) {
            for (AudioDeviceInfo device : devices) {
                currentDevices.add(device.getType());
            }
            return currentDevices;
        }
        return null;
    }

    public static void setLeftRightSwitch(boolean enable, Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        // isLeftRightSwitchOn reads this same property back and treats only "1" as on.
        semSoundAssistantManager.setSoundAssistantProperty(enable ? "sound_lr_switch=1" : "sound_lr_switch=0");
    }

    public static boolean isAudioOutputForced(Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        // From audio framework version 9 forcing any of streams 2, 4 or 5 counts; older versions
        // look at stream 2 alone.
        if (semSoundAssistantManager.getAudioFrameworkVersion() >= 9) {
            return (semSoundAssistantManager.getDeviceForStream(2) == 3 ||
                    semSoundAssistantManager.getDeviceForStream(4) == 3 ||
                    semSoundAssistantManager.getDeviceForStream(5) == 3);
        }
        return semSoundAssistantManager.getDeviceForStream(2) == 3;
    }

    /**
     * Points media button events at a receiver in packageName and records the choice in
     * preferences. Nothing happens below SEM 2801. The stored receiver flag ends false in every
     * path that does not register a receiver.
     */
    public static void setMediaKeyReceiver(String packageName, boolean enable, Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        if (getSemVersion(context) < 2801) return;

        PackageManager packageManager = context.getPackageManager();
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();

        // The previous registration is cleared when the on/off state changes or the package
        // differs, so at most one target is registered for media button events.
        boolean isStateChanged = preferences.getBoolean("soundassistant_media_key_receiver_settings", false) != enable;
        String prevPkg = preferences.getString("soundassistant_media_key_package_name", null);
        String prevClass = preferences.getString("soundassistant_media_key_activity_name", null);
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");

            if (prevPkg != null && prevClass != null && (isStateChanged || !prevPkg.equals(packageName))) {
                Intent intent1 = new Intent("android.intent.action.MEDIA_BUTTON");
                intent1.setComponent(new ComponentName(prevPkg, prevClass));
                // Registering the previous component with event mask 0 is how the earlier target
                // is dropped before a new one is set.
                semSoundAssistantManager.setSoundSettingEventBroadcastIntent(
                        0, PendingIntent.getBroadcast(context, 0, intent1,
                                PendingIntent.FLAG_UPDATE_CURRENT));
            }
            
            if (packageName != null) {
                intent.setPackage(packageName);
                List<ResolveInfo> check = packageManager.queryBroadcastReceivers(intent, 0);
                
                // Only broadcast receivers in packageName that handle MEDIA_BUTTON are considered;
                // without any, the flag is set false and the stored names are left as they were.
                if (check != null && !check.isEmpty() && check.size() > 0) {
                    ResolveInfo resolveInfo;
                    if (check.size() >= 1) {
                        // With several candidates, pickDefaultReceiver chooses by class name
                        // instead of taking the first.
                        resolveInfo = pickDefaultReceiver(check);
                    } else {
                        resolveInfo = check.get(0);
                    }
                    
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo != null) {
                        intent.setComponent(new ComponentName(packageName, activityInfo.name));
                        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // The chosen package and class are stored even when enable is false, so
                        // updateMediaKeyIntent and getMediaKeyPackageUid can still find them
                        // later.
                        edit.putBoolean("soundassistant_media_key_receiver_settings", enable);
                        edit.putString("soundassistant_media_key_package_name", resolveInfo.activityInfo.packageName);
                        edit.putString("soundassistant_media_key_activity_name", resolveInfo.activityInfo.name);
                        edit.apply();
                        // The broadcast is registered for event mask 64 only when enabling;
                        // disabling relies on the clearing step above.
                        if (enable) {
                            semSoundAssistantManager.setSoundSettingEventBroadcastIntent(
                                    64, broadcast);
                        }
                        return;
                    }
                    // When the resolved entry has no activityInfo the stored names are cleared,
                    // and the flag is then set false below.
                    edit.putString("soundassistant_media_key_package_name", null);
                    edit.putString("soundassistant_media_key_activity_name", null);
                }
            }

        edit.putBoolean("soundassistant_media_key_receiver_settings", false);
        edit.apply();
    }

    /**
     * The distance from 가 divided by 588 is the initial's index, since each initial covers a block
     * of 588 syllables. For example 나 is 1176 past 가, 1176 / 588 = 2, and index 2 is ㄴ. Callers
     * must pass a Hangul syllable, as matchesHangulQuery checks first.
     */
    private static char getHangulInitial(char c) {
        int initialIndex = (c - '가') / 588;
        return hangulConsonants[initialIndex];
    }

    /**
     * Pairs the given package with the class stored by setMediaKeyReceiver and registers it for
     * event mask 64; nothing is sent when either is missing.
     */
    public static void updateMediaKeyIntent(String packageName,  Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        SharedPreferences preferences = getPreferences(context);
        String activityName = preferences.getString("soundassistant_media_key_activity_name", null);
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        
        if (packageName != null && activityName != null) {
            intent.setPackage(packageName);
            intent.setComponent(new ComponentName(packageName, activityName));
            semSoundAssistantManager.setSoundSettingEventBroadcastIntent(
                    64,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public static boolean isLeftRightSwitchOn(Context context) {
        String isSwitched = new SemSoundAssistantManager(context).getSoundAssistantProperty("sound_lr_switch");
        return "1".equals(isSwitched);
    }

    /**
     * When storage is restricted, the change is broadcast to System UI with the setting name and
     * new value; otherwise applyMonoSound applies it in this process.
     */
    public static void setMonoSound(Context context, boolean enabled) {
        if (isStorageRestricted(context)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SOUNDASSISTANT_SETTING_CHANGED");
            intent.putExtra("changed_setting", "soundassistant_mono_sound");
            intent.putExtra("soundassistant_enabled", enabled);
            intent.setPackage("com.android.systemui");
            context.sendBroadcast(intent);
        } else {
            applyMonoSound(enabled, context);
        }
    }

    public static int getMediaKeyPackageUid(Context context, PackageManager packageManager) {
        String str = getPreferences(context).getString("soundassistant_media_key_package_name", null);
        // Returns -1 when no package is stored, below SEM 2801, or when the stored package is no
        // longer installed.
        if (str != null && getSemVersion(context) >= 2801) {
            try {
                return packageManager.getPackageUid(str, 1);
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return -1;
    }

    public static void applyMonoSound(boolean enabled, Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        // SEM 2403 or later uses the direct call; older builds send the property string
        // mono_sound=1 or mono_sound=0.
        if (getSemVersion(context) >= 2403) {
            semSoundAssistantManager.forceMonoSound(enabled);
        } else {
            semSoundAssistantManager.setSoundAssistantProperty(enabled ? "mono_sound=1" : "mono_sound=0");
        }
        edit.putBoolean("soundassistant_audio_mono_enabled", enabled);
        edit.apply();
    }

    public static boolean isMonoAudioEnabled(Context context) {
        boolean enabled = false;
        try {
            // API 29 and later read master_mono, older ones mono_audio_db. getInt without a
            // default throws when the key is missing, which is caught, so a missing key reads as
            // off.
            String monoString = Build.VERSION.SDK_INT >= 29 ? "master_mono" : "mono_audio_db";
            int value = Settings.System.getInt(
                    Build.VERSION.SDK_INT >= 29 ? context.getContentResolver() : context.getContentResolver(),
                    monoString);
            enabled = value == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public static boolean setMultiAudioFocus(Context context, boolean enabled) {
        // Delegates with force set to false, so the change only happens when the app may write
        // system settings.
        return applyMultiAudioFocus(context, enabled, false);
    }

    public static boolean isMultiAudioFocusEnabled(Context context) {
        // Any non-zero value counts as on; a missing setting counts as off.
        return Settings.System.getInt(context.getContentResolver(), "multi_audio_focus_enabled", 0) != 0;
    }

    /**
     * Returns true when the setting already matches, without touching anything. Otherwise the
     * per-app override is cleared first, since it and the global setting are used as alternatives.
     * Without write access and without force, the stored flag is set false and false is returned;
     * with force the write is tried anyway, and a failure is only logged.
     */
    public static boolean applyMultiAudioFocus(Context context, boolean enabled, boolean force) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        if (isMultiAudioFocusEnabled(context) == enabled) return true;
        
        int uidIgnoredAudioFocus = semSoundAssistantManager.getUidIgnoredAudioFocus();
        try {
            semSoundAssistantManager.ignoreAudioFocusForApp(uidIgnoredAudioFocus, false);
        } catch (Exception unused) {
        }
        
        if (!requestWriteSettings(context) && !force) {
            edit.putBoolean("soundassistant_ignore_audio_focus_enabled", false);
            edit.apply();
            return false;
        }
        
        try {
            Settings.System.putInt(context.getContentResolver(), "multi_audio_focus_enabled", enabled ? 1 : 0);
        } catch (Exception e) {
            Log.e("SAT_Utils", "set error", e);
        }
        
        // Clearing the stored uid and setting soundassistant_already_restore to the new state
        // keeps restoreAudioFocusState from reapplying an old snapshot over this choice.
        edit.putInt("soundassistant_ignore_audio_focus_uid", 0);
        edit.putBoolean("soundassistant_ignore_audio_focus_enabled", enabled);
        edit.putBoolean("soundassistant_already_restore", enabled);
        edit.apply();
        // Enabling on platform 3.5 or later leaves the floating button alone, as
        // setFloatingButtonActive skips that case.
        setFloatingButtonActive(context, enabled);
        return true;
    }

    public static String getPlatformVersionString(Context context) {
        if (isSamsungDevice(context)) {
            // Subtracts 90000 and splits the rest into major and minor parts; for example 130500
            // gives 40500, major 40500 / 10000 = 4, minor (40500 % 10000) / 100 = 5, so "4.5".
            int platformIntCode = Build.VERSION.SEM_PLATFORM_INT - 90000;
            return String.valueOf(platformIntCode / 10000) + "." + String.valueOf((platformIntCode % 10000) / 100);
        }
        return "1.0";
    }

    /**
     * SEM 2501 or later calls the manager; older builds call AudioManager's setVelraRoOn by
     * reflection, and any reflection failure is only logged.
     */
    public static void setVelraRoOn2(Context context, boolean enable) {
        if (context != null) {
            String errorMsg = null;
            if (getSemVersion(context) >= 2501) {
                new SemSoundAssistantManager(context).setVelraRoOn(enable);
            } else {
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                try {
                    audioManager.getClass()
                            .getDeclaredMethod("setVelraRoOn", Boolean.TYPE)
                            .invoke(audioManager, enable);
                } catch (IllegalAccessException unused) {
                    errorMsg = "IllegalAccessException";
                } catch (InvocationTargetException unused2) {
                    errorMsg = "InvocationTargetException";
                } catch (NoSuchMethodException unused3) {
                    errorMsg = "setVelraRoOn not found";
                }
                if (errorMsg != null) {
                    Log.e("SAT_Utils", errorMsg);
                }
            }
            // The on/off option string is stored even when the reflective call failed, so it
            // records the request rather than the device's state.
            context.getSharedPreferences("separate_app_sound", 0)
                    .edit().putString("5030", enable ? SoundOptions.MULTI_SOUND_ON : SoundOptions.MULTI_SOUND_OFF).apply();
        }
    }

    public static String getFirstPackageForUid(PackageManager packageManager, int processUid) {
        String[] packages = packageManager.getPackagesForUid(processUid);
        // Returns the first package when the uid has any, and an empty string when the manager
        // returns null.
        return packages == null ? "" : packages[0];
    }

    /**
     * When doNothing is true, only a warning is logged; otherwise notification 9997 is cancelled.
     */
    public static void cancelNotification(Context context, boolean doNothing) {
        if (doNothing) {
            Log.w("SAT_Utils", "No more use");
        } else {
            ((NotificationManager) context.getSystemService("notification")).cancel(9997);
        }
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean def) {
        return getPreferences(context).getBoolean(key, def);
    }

    public static void noOp(Context context) {
        // Do nothing
    }

    public static File getPresetFile(Context context, String name) {
        return new File(getPresetDirectory(context), name);
    }

    /**
     * Below SEM 2802 nothing is registered and the preference is left unchanged.
     */
    public static void setVolumeKeyLongPress(boolean enable, Context context) {
        SemSoundAssistantManager semSoundAssistantManager = new SemSoundAssistantManager(context);
        if (getSemVersion(context) >= 2802) {
            SharedPreferences.Editor edit = getPreferences(context).edit();
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, VolumeKeyLongPressedReceiver.class), 0);
            // Mask 32 turns on long-press events for VolumeKeyLongPressedReceiver; mask 0 with the
            // same PendingIntent turns them off.
            if (enable) {
                semSoundAssistantManager.setSoundSettingEventBroadcastIntent(
                        32, broadcast);
            } else {
                semSoundAssistantManager.setSoundSettingEventBroadcastIntent(0, broadcast);
            }
            edit.putBoolean("soundassistant_volumekey_longpress_settings", enable);
            edit.apply();
        }
    }

    public static File getPresetDirectory(Context context) {
        // Presets live in a "presets" folder under the app's external files directory;
        // writeFileToPresets creates it on demand.
        return new File(context.getExternalFilesDir(null), "presets");
    }

    /**
     * Shares the files through the system chooser. A null list returns at once.
     */
    public static void shareFiles(List<File> files, Context context) {
        if (files == null) return;

        // Without the save/load permissions, PermissionActivity is started with a ResultReceiver;
        // when it reports a grant, the receiver calls shareFiles again on the main thread with the
        // same files.
        if (!checkPermissionsIfRequired(context, Permissions.SAVE_LOAD_PERMISSIONS)) {
            ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultData.getBoolean("EXTRA_PERMISSION_GRANTED")) {
                        shareFiles(files, context);
                    }
                }
            };
            Intent permissionIntent = new Intent(context, PermissionActivity.class);
            permissionIntent.putExtra("EXTRA_PERMISSION_SAVE_LOAD", 0);
            permissionIntent.putExtra("EXTRA_RESULT_RECEIVER", receiver);
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(permissionIntent);
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setType("application/aaf");

        ArrayList<Uri> fileUris = toFileUris(files, context);
        // A single file goes out as ACTION_SEND with one stream URI; any other count uses
        // ACTION_SEND_MULTIPLE with the whole list.
        if (files.size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUris.get(0));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        }

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Grants read and write access to the content URIs so the receiving app can open them.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share_via));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (isQuickConnectInstalled(context)) {
            shareIntent.putExtra("more_actions_quick_connect", 1);
        }

        context.startActivity(chooserIntent);
    }

    public static File[] listAafFiles(String dirPath) {
        // Returns null for a null or empty path, and also when the path is not a readable
        // directory, since listFiles gives null then.
        if (dirPath == null || dirPath.isEmpty()) return null;

        return new File(dirPath).listFiles((dir, name) -> {
            // The extension test ignores case, so "A.AAF" is listed too.
            return name.toLowerCase().endsWith(".aaf");
        });
    }

    /**
     * Returns a new LinkedHashMap whose iteration order follows ascending values. Collections.sort
     * is stable, so entries with equal values keep their order from the input map.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortMapByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        Map<K, V> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Prefers the first receiver whose class name contains "default", then the first containing
     * "media.session", both compared in lower case, and otherwise returns the first receiver. The
     * list must not be empty.
     */
    private static ResolveInfo pickDefaultReceiver(List<ResolveInfo> receivers) {
        ResolveInfo result = receivers.get(0);
        
        for (ResolveInfo info : receivers) {
            if (info.activityInfo.name.toLowerCase().contains("default")) {
                return info;
            }
        }
        
        for (ResolveInfo info : receivers) {
            if (info.activityInfo.name.toLowerCase().contains("media.session")) {
                return info;
            }
        }

        return result;
    }

    public static boolean isNewPlatform(Context context) {
        // True from SEM 3001 on; non-Samsung devices report -1 and always get false.
        return getSemVersion(context) >= 3001;
    }
}

package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * The app's preference stores and a small tagged logger.
 *
 * Two stores, both in device-protected storage so they can be read before the first unlock:
 * the app store (package name + "_preferences": the soundassistant_* and feature keys) and the
 * volume panel store (the RaltaTix* keys, read through get{Bool,Int,String}Pref).
 */
public final class PrefsLogUtils {

    private static final String VOLUME_PREFS = "raltatix_preferences";

    private static String tag = "PrefsLogUtils";

    private PrefsLogUtils() {
    }

    /** Sets the log tag from the service id. */
    public static void init(Context context, String serviceId) {
        tag = "PrefsLogUtils[" + serviceId + "]";
    }

    public static void info(String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

    public static SharedPreferences getDeviceProtectedPrefs(Context context) {
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void setDeviceProtectedBool(Context context, String key, boolean value) {
        getDeviceProtectedPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static SharedPreferences getVolumePrefs(Context context) {
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(VOLUME_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolPref(Context context, String key, boolean def) {
        return getVolumePrefs(context).getBoolean(key, def);
    }

    public static int getIntPref(Context context, int def, String key) {
        return getVolumePrefs(context).getInt(key, def);
    }

    public static String getStringPref(Context context, String key, String def) {
        return getVolumePrefs(context).getString(key, def);
    }

    /**
     * Default y of the floating handle when none is saved: a third of the screen height, or the
     * middle on a tablet or on a display other than the main one (type 0).
     */
    public static int getDefaultYPosition(Context context, int displayType, boolean isTablet) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return (isTablet || displayType != 0) ? height / 2 : height / 3;
    }

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static LayoutInflater getParentInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }
}

/*
 * Each RaltaTix option has a key that selects both the provider method and the extras name holding
 * its value. getSetting asks the provider first. Only when the provider returns no bundle or
 * throws IllegalArgumentException does it read a local preference with its own default. putSetting
 * packs the value into extras for the key and sends it, keeping no local copy. Both methods use
 * Object, so callers must know which type each key carries.
 */
package app.audio.device;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.audio2.AppEntry;
import app.audio2.ColorScheme;
import app.audio2.TaggedValue;
import app.prefs.PrefsLogUtils;
import app.raltatix.mode.ExtensionModel;

/**
 * Reads and writes RaltaTix settings through SystemUI's content provider. The setting key is
 * passed as the provider method name.
 */
public final class RaltaTixProvider {

    /**
     * Source of both the ContentResolver and the local preferences read in the fallback branch.
     */
    public final Context context;

    public RaltaTixProvider(Context context) {
        this.context = context;
    }

    public Object getSetting(String key) {
        Bundle bundle = null;
        // Only IllegalArgumentException is caught, which leaves bundle null; any other exception
        // from the call reaches the caller.
        try {
            bundle = context.getContentResolver().call(Uri.parse("content://com.samsung.systemui.raltatix.volumestarprovider"), key, null, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Once a bundle comes back, a missing extra does not fall back to local preferences,
        // because Bundle.getBoolean and getInt give false and 0 for an absent name.
        if (bundle != null) {
            switch (key) {
                case "raltatix_enabled":
                    return bundle.getBoolean("bundle_is_enabled");
                case "raltatix_dual_app_volume":
                    return bundle.getBoolean("bundle_dual_app_volume");
                case "raltatix_dual_music_call_volume":
                    return bundle.getBoolean("bundle_dual_music_call_volume");
                case "raltatix_progress_hint":
                    return bundle.getBoolean("bundle_is_progress_hint");
                case "raltatix_app_sound":
                    return bundle.getBoolean("bundle_app_sound");
                case "raltatix_show_av_sync":
                    return bundle.getBoolean("bundle_show_av_sync");
                case "raltatix_custom_look_enabled":
                    return bundle.getBoolean("bundle_effect_ui_enabled");
                case "raltatix_effect_ui_model":
                    // The class loader must be set before getParcelable so that ExtensionModel can
                    // be rebuilt; any failure here turns into null.
                    bundle.setClassLoader(ExtensionModel.class.getClassLoader());
                    try {
                        return bundle.getParcelable("bundle_effect_ui_model", ExtensionModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case "raltatix_y_location":
                    return bundle.getInt("bundle_y_location");
                case "raltatix_aligned":
                    return bundle.getInt("bundle_is_aligned");
                case "raltatix_show_toolbar":
                    return bundle.getBoolean("bundle_show_toolbar");
                case "raltatix_change_av_sync_changed":
                    bundle.setClassLoader(TaggedValue.class.getClassLoader());
                    try {
                        return bundle.getParcelable("bundle_av_sync_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                // Null when the reply lacks this list.
                case "raltatix_using_audio":
                    return bundle.getIntegerArrayList("bundle_using_audio");
                case "soundassistant_floating_state":
                    return bundle.getInt("bundle_floating_button");
                default:
                    break;
            }
        } else {
            // Fallback when the provider gave nothing. For example, raltatix_enabled reads
            // RaltaTixEnabled with default false. The effect UI model, AV sync info and using
            // audio keys have no local copy, so they end as null.
            switch (key) {
                case "raltatix_enabled":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixEnabled", false);
                case "raltatix_dual_app_volume":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixDualAppVolume", true);
                case "raltatix_dual_music_call_volume":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixDualMusicCallVolume", false);
                case "raltatix_progress_hint":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixHintEnabled", true);
                case "raltatix_app_sound":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixAppSound", true);
                case "raltatix_show_av_sync":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixShowAvSync", false);
                case "raltatix_custom_look_enabled":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixFenraRexEnabled", false);
                case "raltatix_y_location":
                    // -1 is the default for an unset y location, and NoOpRaltaTixSettings returns
                    // the same value.
                    return PrefsLogUtils.getIntPref(context, -1, "RaltaTixYLocation");
                case "raltatix_aligned":
                    return PrefsLogUtils.getIntPref(context, 0, "RaltaTixAligned");
                case "raltatix_show_toolbar":
                    return PrefsLogUtils.getBoolPref(context, "RaltaTixShowToolbar", true);
                case "soundassistant_floating_state":
                    return PrefsLogUtils.getIntPref(context, 0, "RaltaTixFloatingState");
                default:
                    break;
            }
        }
        // Reached for unknown keys, and for provider-only keys in the fallback branch.
        return null;
    }


    /**
     * val must match the key's type. A wrong type throws ClassCastException, and null for a
     * Boolean or Integer key throws NullPointerException on unboxing, both before the provider is
     * called.
     */
    public void putSetting(Object val, String key) {
        Bundle bundle = new Bundle();
        switch (key) {
            case "raltatix_y_location":
                bundle.putInt("bundle_y_location", (Integer) val);
                break;
            case "raltatix_set_app_volume":
                bundle.putParcelable("bundle_app_info", (AppEntry) val);
                break;
            case "raltatix_progress_hint":
                bundle.putBoolean("bundle_is_progress_hint", (Boolean) val);
                break;
            case "raltatix_change_av_sync_changed":
            // Both AV sync keys send the same extras name, so only the method name tells them
            // apart.
            case "raltatix_change_set_av_sync":
                bundle.putParcelable("bundle_av_sync_info", (TaggedValue) val);
                break;
            case "raltatix_customizing_color":
                bundle.putParcelable("bundle_customizing_color", (ColorScheme) val);
                break;
            case "raltatix_show_av_sync":
                bundle.putBoolean("bundle_show_av_sync", (Boolean) val);
                break;
            case "raltatix_dual_app_volume":
                bundle.putBoolean("bundle_dual_app_volume", (Boolean) val);
                break;
            case "raltatix_dual_music_call_volume":
                bundle.putBoolean("bundle_dual_music_call_volume", (Boolean) val);
                break;
            case "soundassistant_floating_state":
                bundle.putInt("bundle_floating_button", (Integer) val);
                break;
            case "raltatix_show_toolbar":
                bundle.putBoolean("bundle_show_toolbar", (Boolean) val);
                break;
            // Keys with no case here, such as raltatix_enabled or raltatix_aligned, still reach
            // the provider, with empty extras.
            default:
                break;
        }
        try {
            // A failed call prints the exception and drops the value; nothing is written locally.
            context.getContentResolver().call(Uri.parse("content://com.samsung.systemui.raltatix.volumestarprovider"), key, null, bundle);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

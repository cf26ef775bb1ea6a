package app.volume.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app past the first-run permission screen and opens a screen from the settings list. */
public final class SettingsScreens {
    private SettingsScreens() {
    }

    public static MainActivity start() {
        PrefsLogUtils.getDeviceProtectedPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("soundassistant_permission_check_state", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row with this key; a permission asked for on the way is granted as the system would. */
    public static Fragment open(MainActivity activity, String key) {
        SoundAssistantSettingsFragment list = (SoundAssistantSettingsFragment) current(activity);
        list.onPreferenceTreeClick(list.findPreference(key));
        shadowOf(Looper.getMainLooper()).idle();
        if (current(activity) == list && "pref_key_av_sync".equals(key)) {
            list.onRequestPermissionsResult(201, new String[]{"android.permission.BLUETOOTH_CONNECT"}, new int[]{0});
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current(activity);
    }

    public static Fragment current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}

package app.volume.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * For tests that start the app past the first-run permission screen and open a screen from the
 * settings list. The activity is destroyed after each test (its install receiver registration is shared).
 */
public abstract class SettingsScreens {
    private ActivityController<MainActivity> controller;

    protected MainActivity start() {
        PrefsLogUtils.getDeviceProtectedPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("soundassistant_permission_check_state", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void destroy() {
        if (controller != null) controller.destroy();
    }

    /** Taps the row with this key; a permission asked for on the way is granted as the system would. */
    protected static Fragment open(MainActivity activity, String key) {
        SoundAssistantSettingsFragment list = (SoundAssistantSettingsFragment) current(activity);
        list.onPreferenceTreeClick(list.findPreference(key));
        shadowOf(Looper.getMainLooper()).idle();
        if (current(activity) == list && "pref_key_av_sync".equals(key)) {
            list.onRequestPermissionsResult(201, new String[]{"android.permission.BLUETOOTH_CONNECT"}, new int[]{0});
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current(activity);
    }

    protected static Fragment current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}

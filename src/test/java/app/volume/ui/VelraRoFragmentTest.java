/*
 * Tests the screen behind pref_key_ignore_audio_focus and the favorite media row using the
 * testutil.Screens helpers, which install fake apps, start the activity at the settings list and
 * let each test tap rows. An app is chosen through a picker that filters on ACTION_SEARCH intents
 * delivered to the running activity. Results are read back from the device-protected preferences,
 * SoundAssistantWrapper and AudioUtils.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Screens.current;
import static testutil.Screens.findText;
import static testutil.Screens.installApp;
import static testutil.Screens.open;
import static testutil.Screens.settle;
import static testutil.Screens.startAtSettingsList;
import static testutil.Screens.tapRow;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import app.audio.AudioUtils;
import app.audio.device.SoundAssistantWrapper;
import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class VelraRoFragmentTest {
    @After
    public void close() {
        // Shuts down whatever Screens started, so no activity carries over into the next test.
        Screens.closeAll();
    }

    /**
     * Delivers the query as a new ACTION_SEARCH intent to the running activity and settles, so the
     * picker holds the filtered rows when the caller reads it; an empty query brings back the full
     * list.
     */
    private static void search(ActivityController<MainActivity> controller, String query) {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        settle();
    }

    @Test
    public void multiSoundPlaysOneChosenAppThenAllApps() {
        // Two installed apps with uids 10201 and 10202 give the picker rows to filter and a uid to
        // check after the choice.
        installApp("com.example.alpha", "Alpha", 10201, false);
        installApp("com.example.beta", "Beta", 10202, false);
        ActivityController<MainActivity> controller = startAtSettingsList();
        MainActivity activity = controller.get();
        open(activity, "pref_key_ignore_audio_focus");
        activity.masterSwitchBar.getSwitch().performClick();
        settle();
        assertTrue(activity.masterSwitchBar.isChecked());

        activity.findViewById(R.id.mode_individual_app).performClick();
        settle();
        ViewGroup picker = activity.findViewById(R.id.recommended_apps);
        // Matching is on part of the label: bet keeps Beta and drops Alpha, zzz leaves no rows,
        // and the empty query restores Beta so its row can be tapped.
        search(controller, "bet");
        assertNull(findText(picker, "Alpha"));
        assertNotNull(findText(picker, "Beta"));
        search(controller, "zzz");
        assertEquals(0, picker.getChildCount());
        search(controller, "");
        tapRow(picker, "Beta");

        assertTrue(current(activity) instanceof VelraRoFragment);
        assertEquals("Beta", ((TextView) activity.findViewById(R.id.simultaneous_app_name)).getText().toString());
        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(activity);
        assertEquals(10202, wrapper.getUidIgnoredAudioFocus());

        // All apps mode turns the multi focus setting on and clears the stored uid to -1.
        activity.findViewById(R.id.mode_all_apps).performClick();
        settle();
        assertTrue(AudioUtils.isMultiAudioFocusEnabled(activity));
        assertEquals(-1, wrapper.getUidIgnoredAudioFocus());
    }

    @Test
    public void aStoredAppMeansOneAppModeAndNothingStoredMeansAllApps() {
        MainActivity activity = startAtSettingsList().get();
        VelraRoFragment fragment = (VelraRoFragment) open(activity, "pref_key_ignore_audio_focus");
        // Both checks read these preferences each time they are called, which is why each commit
        // below changes their answer without any view refresh.
        SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(activity);
        assertTrue(fragment.isAllAppsMode());
        assertFalse(fragment.isFocusActive());

        prefs.edit().putInt("soundassistant_ignore_audio_focus_uid", 10202)
                .putBoolean("soundassistant_ignore_audio_focus_enabled", true).commit();
        assertTrue(fragment.isFocusActive());
        assertFalse(fragment.isAllAppsMode());

        prefs.edit().putBoolean("soundassistant_ignore_audio_focus_enabled", false).commit();
        assertFalse(fragment.isFocusActive());
        // A stored uid of 0 counts as no app, so the screen reports all apps mode again.
        prefs.edit().putInt("soundassistant_ignore_audio_focus_uid", 0).commit();
        assertTrue(fragment.isAllAppsMode());
    }

    @Test
    public void theChosenMediaKeyAppIsAppliedAndNamedInTheList() {
        installApp("com.example.alpha", "Alpha", 10201, true);
        installApp("com.example.beta", "Beta", 10202, true);
        ActivityController<MainActivity> controller = startAtSettingsList();
        MainActivity activity = controller.get();
        SoundAssistantSettingsFragment list = (SoundAssistantSettingsFragment) current(activity);
        // Switching it on with no app chosen yet opens the picker.
        list.favoriteMediaPref.callChangeListener(true);
        settle();
        ViewGroup picker = activity.findViewById(R.id.recommended_apps);
        // Only Alpha matches alp; tapping it stores its package name and turns the media key
        // receiver setting on.
        search(controller, "alp");
        assertNull(findText(picker, "Beta"));
        tapRow(picker, "Alpha");

        SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(activity);
        assertEquals("com.example.alpha", prefs.getString("soundassistant_media_key_package_name", null));
        assertTrue(prefs.getBoolean("soundassistant_media_key_receiver_settings", false));
        // Going back and looking the list up again checks what the list now shows after the
        // choice: the row is checked and its summary is the app's label.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        list = (SoundAssistantSettingsFragment) current(activity);
        assertTrue(list.favoriteMediaPref.isChecked());
        assertEquals("Alpha", list.favoriteMediaPref.getSummary().toString());
    }
}

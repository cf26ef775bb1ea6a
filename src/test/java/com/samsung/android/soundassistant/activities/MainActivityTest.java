/*
 * Walks the main activity from a fresh launch: the permission screen comes first, Continue leads
 * to the settings list, each list row opens its own fragment, and the menu items start
 * AboutActivity and PermissionActivity. A relaunch then lands on the list directly, while Cancel
 * finishes the activity without storing consent. A separate test taps the About icon to unlock a
 * hidden preference and opens the dialog behind the osl view.
 */
package com.samsung.android.soundassistant.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.current;
import static testutil.Screens.findText;
import static testutil.Screens.open;
import static testutil.Screens.settle;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.prefs.PrefsLogUtils;
import app.volume.ui.AdvancedVolumeStepFragment;
import app.volume.ui.HeadphoneAlertFragment;
import app.volume.ui.IndividualVolumeAppsFragment;
import app.volume.ui.MediaKeyAppsFragment;
import app.volume.ui.PermissionFragment;
import app.volume.ui.SoundAssistantSettingsFragment;
import app.volume.ui.VelraRoFragment;
import app.volume.ui.VibrationPickerFragment;
import app.volume.ui.VolumeKeyLongPressFragment;

import com.samsung.android.soundassistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testutil.Screens;
import viewpager.FragmentData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void firstRunAsksForConsentThenTheListOpensEachScreen() {
        ActivityController<MainActivity> controller = Screens.launch();
        MainActivity activity = controller.get();
        assertTrue(current(activity) instanceof PermissionFragment);

        activity.findViewById(R.id.btn_continue).performClick();
        settle();
        assertTrue(current(activity) instanceof SoundAssistantSettingsFragment);
        assertNotNull(findText(activity.findViewById(R.id.fragment), activity.getString(R.string.individual_volume_app_settings_title)));
        assertTitleShown(activity, R.string.app_name_splited);
        // Pairs each row key with the exact class its screen must have; the comparison below uses
        // getClass, so a subclass would fail.
        Object[][] entries = {
                {"pref_key_selmevio", FragmentData.class},
                {"pref_key_advanced_volume_step", AdvancedVolumeStepFragment.class},
                {"pref_key_individual", IndividualVolumeAppsFragment.class},
                {"pref_key_ignore_audio_focus", VelraRoFragment.class},
                {"pref_key_volume_key_long_press", VolumeKeyLongPressFragment.class},
                {"pref_key_favorite_media", MediaKeyAppsFragment.class},
                {"pref_key_headphone_alert_option", HeadphoneAlertFragment.class},
                {"pref_key_create_vibration", VibrationPickerFragment.class},
        };
        for (Object[] entry : entries) {
            assertEquals(entry[1], open(activity, (String) entry[0]).getClass());
            // Only this screen has its own app bar title checked here.
            if (entry[1] == HeadphoneAlertFragment.class) assertTitleShown(activity, R.string.headphone_alert_setting_title);
            // Popping back to the list before the next key means every row is tapped from the
            // list.
            activity.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the second menu item.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.permission_confirm);
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Tearing the activity down fully and launching again shows the list first, because the
        // consent given by Continue is stored.
        controller.pause().stop().destroy();
        assertTrue(current(Screens.launch().get()) instanceof SoundAssistantSettingsFragment);
    }

    /** The app bar draws this title: its text view has room in the toolbar. */
    private static void assertTitleShown(MainActivity activity, int title) {
        // A width above zero means the toolbar gave the title room, not just a visible flag; a
        // title that findText cannot find fails with a null pointer rather than an assertion.
        TextView view = findText(activity.findViewById(R.id.tool_bar), activity.getString(title));
        assertTrue(view.isShown() && view.getWidth() > 0);
    }

    @Test
    public void cancelOnThePermissionScreenLeavesTheApp() {
        MainActivity activity = Screens.launch().get();
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel leaves the consent flag unset, so a later launch starts on the permission screen
        // again.
        assertFalse(PrefsLogUtils.getDeviceProtectedPrefs(activity).getBoolean("soundassistant_permission_check_state", false));
    }

    @Test
    public void fiveTapsOnTheAboutIconOpenTheHiddenVoiceChanger() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("7.5.01", ((TextView) about.findViewById(R.id.version)).getText().toString());
        SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(about);
        // Four taps leave the hidden flag off; the fifth turns it on.
        for (int i = 0; i < 4; i++) about.findViewById(R.id.app_icon).performClick();
        assertFalse(prefs.getBoolean("pref_key_voice_changer_hidden_open", false));
        about.findViewById(R.id.app_icon).performClick();
        assertTrue(prefs.getBoolean("pref_key_voice_changer_hidden_open", false));

        about.findViewById(R.id.osl).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

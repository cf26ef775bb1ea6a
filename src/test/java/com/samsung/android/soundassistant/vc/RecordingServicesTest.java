/*
 * Covers the voice changer service, its edge panel and the recording apps notification, with
 * VoiceDevice shadowing the audio manager and recording the parameters it is sent. Recordings are
 * simulated by setting active recording configurations on the shadow. Any service they start is
 * taken from the shadow application and built by hand. The tests inflate the notifications' big
 * content views or the edge panel's content view, tap views in them, and then read the voice
 * changer mode parameter or the last string the device was sent. setUp turns the voice changer
 * feature on and installs two packages with uids 10101 and 10102, and tearDown turns it off and
 * destroys any activity.
 */
package com.samsung.android.soundassistant.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.TwoStatePreference;

import app.pattern.VoiceDevice;
import app.prefs.PrefsLogUtils;
import app.util2.VoiceFeatureUtils;
import app.volume.ui.SoundAssistantSettingsFragment;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.receivers.RecordingReceiver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceDevice.class)
public class RecordingServicesTest {
    private Application app;
    private VoiceDevice device;
    private ActivityController<MainActivity> activity;

    @After
    public void tearDown() throws Exception {
        VoiceDevice.switchVoiceChanger(false);
        if (activity != null) {
            activity.destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        VoiceDevice.switchVoiceChanger(true);
        app = RuntimeEnvironment.getApplication();
        device = Shadow.extract(app.getSystemService(AudioManager.class));
        install("com.example.one", 10101);
        install("com.example.two", 10102);
    }

    private void install(String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Replaces the active recording set with the given configurations and idles so the recording
     * callbacks run. Called with no arguments, it reports that all recording has stopped.
     */
    private void recording(AudioRecordingConfiguration... configurations) {
        device.setActiveRecordingConfigurations(Arrays.asList(configurations), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view, then idles so the work the click posts or broadcasts runs before the next
     * check.
     */
    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks a notification up by id in the shadow notification manager, and returns null once the
     * notification has been cancelled.
     */
    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void anotherAppRecordingStartsTheVoiceChangerWhoseNotificationAppliesTheTappedType() {
        ShadowSettings.setCanDrawOverlays(true);
        // Turns the notification on, checks position 3 and stores a parameter string with mode 2,
        // which the started service must apply straight away.
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_voice_changer_notification", true)
                .putInt("soundassistant_voice_changer_checked_pos", 3).putString("soundassistant_voice_changer_param", "l_voice_changer_mode=2").commit();
        // Enabling the receiver lets a recording by another app queue the voice changer service
        // start that is read next.
        RecordingReceiver.enable(app);
        recording(device.createActiveRecordingConfiguration(0, 1, "com.example.one"));
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<VoiceChangerService> service = Robolectric.buildService(VoiceChangerService.class, start).create().startCommand(0, 1);
        assertEquals("2", device.getParameter("l_voice_changer_mode"));

        // bigContentView is a RemoteViews, and applying it inflates real views that can be read
        // and clicked. 87654 is the id the voice changer notification is posted under.
        View panel = notification(87654).bigContentView.apply(app, null);
        assertEquals("Baby", ((TextView) panel.findViewById(R.id.voice_type_baby_name)).getText().toString());
        assertEquals("com.example.one", ((TextView) panel.findViewById(R.id.capture_names)).getText().toString());
        tap(panel.findViewById(R.id.voice_type_baby));
        assertEquals("7", device.getParameter("l_voice_changer_mode"));

        // With no recording left, the next queued intent is passed to the running service as start
        // id 2. The service must then stop itself and cancel its notification.
        recording();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(notification(87654));
        // Destroying the service must put the mode back to 0.
        service.destroy();
        assertEquals("0", device.getParameter("l_voice_changer_mode"));
    }

    @Test
    public void theEdgePanelShowsTheCurrentTypeAndATapChangesIt() {
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_voice_changer_notification", true)
                .putBoolean("soundassistant_voice_changer_service", true).putInt("soundassistant_voice_changer_checked_pos", 3).commit();
        // A cocktail update broadcast for id 5 makes the app publish its panel, which is then read
        // back from the bar manager by that id.
        app.sendBroadcast(new Intent("com.samsung.android.cocktail.action.COCKTAIL_UPDATE").putExtra("cocktailIds", new int[]{5}));
        shadowOf(Looper.getMainLooper()).idle();
        View panel = SemCocktailBarManager.getInstance(app).getCocktailContentView(5).apply(app, null);
        // The stored checked position 3 must mark the middle-aged man type as selected and hide
        // the default type's marker.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.voice_type_middle_aged_man_selected).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.voice_type_default_selected).getVisibility());

        tap(panel.findViewById(R.id.voice_type_robot));
        assertEquals("8", device.getParameter("l_voice_changer_mode"));
        // The panel is applied again because the earlier inflation is a snapshot, and only a fresh
        // one reflects the type chosen by the tap.
        panel = SemCocktailBarManager.getInstance(app).getCocktailContentView(5).apply(app, null);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.voice_type_robot_selected).getVisibility());
    }

    @Test
    public void theRecordingAppsNotificationListsBothAppsAndATapTurnsOneOff() {
        // The hidden-open preference makes the specify recording entry visible, which the next
        // lines assert, and the permission check is marked as done.
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_permission_check_state", true)
                .putBoolean("pref_key_voice_changer_hidden_open", true).commit();
        recording(device.createActiveRecordingConfiguration(0, 1, "com.example.one"), device.createActiveRecordingConfiguration(1, 7, "com.example.two"));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SoundAssistantSettingsFragment settings = (SoundAssistantSettingsFragment) activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        TwoStatePreference entry = settings.findPreference("pref_key_specify_recording");
        assertTrue(entry.isVisible());
        // callChangeListener runs the preference's listener as a user toggle would, and here that
        // queues the SpecifyRecordingService start.
        entry.callChangeListener(true);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SpecifyRecordingService.class, start).create().startCommand(0, 1);

        // 87655 is the id of the recording apps notification. Its state_on_list_view holds one row
        // per recording app, in recording order.
        ViewGroup rows = notification(87655).bigContentView.apply(app, null).findViewById(R.id.state_on_list_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("com.example.two", ((TextView) rows.getChildAt(1).findViewById(R.id.item_app_name)).getText().toString());
        tap(rows.getChildAt(1).findViewById(R.id.item_view));
        // Tapping the second row sends a single parameter string with that app's uid 10102, state
        // 2 and the 7 from its configuration.
        assertEquals("l_specify_recording_info;uid=10102;state=2;source=7", device.sent);
    }

    @Test
    public void aRecordingAppThePackageManagerCannotFindIsStillListed() {
        // The first recording belongs to a package that was never installed. It still gets a row,
        // and the installed app follows at index 1.
        recording(device.createActiveRecordingConfiguration(0, 1, "com.example.gone"), device.createActiveRecordingConfiguration(1, 1, "com.example.one"));
        // Built without an intent, the service still lists the recordings that are currently
        // active.
        Robolectric.buildService(SpecifyRecordingService.class).create().startCommand(0, 1);

        ViewGroup rows = notification(87655).bigContentView.apply(app, null).findViewById(R.id.state_on_list_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("com.example.one", ((TextView) rows.getChildAt(1).findViewById(R.id.item_app_name)).getText().toString());
    }

    @Test
    public void theVoiceChangerServesOnlyOneOtherAppRecordingFromTheMicrophone() {
        // Only one case passes, the single recording by another app created with 5. No recording,
        // a recording by this app itself, a recording created with 6, and two apps recording at
        // once all fail.
        assertFalse(VoiceFeatureUtils.isSoleCapturingClient(app));
        recording(device.createActiveRecordingConfiguration(0, 1, "com.samsung.android.soundassistant"));
        assertFalse(VoiceFeatureUtils.isSoleCapturingClient(app));
        recording(device.createActiveRecordingConfiguration(0, 6, "com.example.one"));
        assertFalse(VoiceFeatureUtils.isSoleCapturingClient(app));
        recording(device.createActiveRecordingConfiguration(0, 5, "com.example.one"));
        assertTrue(VoiceFeatureUtils.isSoleCapturingClient(app));
        recording(device.createActiveRecordingConfiguration(0, 1, "com.example.one"), device.createActiveRecordingConfiguration(1, 1, "com.example.two"));
        assertFalse(VoiceFeatureUtils.isSoleCapturingClient(app));
    }
}

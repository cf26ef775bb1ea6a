/*
 * Exercises voice call recording end to end, with VoiceDevice shadowing the audio manager so the
 * tests can set which apps are recording. The settings screen opens the record voice page, the
 * page's master switch is turned on, and the first listed app is switched off. A recording by the
 * remaining app then starts the recording service. Tapping the service's floating panel starts and
 * then stops a recording, which must leave one file in the recordings folder and post a
 * notification. Other tests cover a tap when only a switched-off app is recording, the switch
 * state of rebound rows, the row shapes, and which recordings start the service.
 */
package com.samsung.android.soundassistant.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bytecode.recorder.AppViewHolder;
import app.bytecode.recorder.RecordUtils;
import app.bytecode.recorder.RecordVoiceFragment;
import app.pattern.VoiceDevice;
import app.prefs.PrefsLogUtils;
import app.volume.ui.SoundAssistantSettingsFragment;

import equalizer.ui.ShadowRename;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import java.io.File;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VoiceDevice.class, ShadowRename.class})
public class RecordVoiceServiceTest {
    private Application app;
    // The audio manager's shadow, used to report recording configurations as if apps had started
    // capturing.
    private VoiceDevice device;
    // Set by the setup helper when it opens the main activity. tearDown destroys it only when it
    // is set.
    private ActivityController<MainActivity> activity;

    @After
    public void tearDown() {
        if (activity != null) {
            activity.destroy();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = Shadow.extract(app.getSystemService(AudioManager.class));
        install("com.kakao.talk", 10202);
        install("com.whatsapp", 10201);
        // Both permissions are granted and the permission-check preference is set up front, so the
        // flow below starts with them already in place.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.POST_NOTIFICATIONS");
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_permission_check_state", true).commit();
    }

    private void install(String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** From the app's start: the settings list, the record voice entry, its switch on, and Kakao switched off. */
    private void switchOnForWhatsApp() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // settings fragment is in the container.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        SoundAssistantSettingsFragment settings = (SoundAssistantSettingsFragment) activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        settings.onPreferenceTreeClick(settings.findPreference("pref_key_record_voice"));
        // Request code 204 with a result of 0, which equals PERMISSION_GRANTED, reports the record
        // permission as granted to the fragment.
        settings.onRequestPermissionsResult(204, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the same container holds the record voice fragment in place of the
        // settings list.
        RecordVoiceFragment fragment = (RecordVoiceFragment) activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.switchToggle.setChecked(true);
        RecyclerView list = fragment.recyclerView;
        // RecyclerView creates no view holders until it has been measured and laid out, so the
        // list is given a 1080 by 2000 pixel size first. Without it,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking row 0 turns that app off, which the rebinding test confirms, and leaves the app
        // in row 1 as the only one picked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    // Reports a single active recording by the package, replacing any earlier set, then idles so
    // the recording callback runs on the main looper.
    private void call(String packageName) {
        device.setActiveRecordingConfigurations(Arrays.asList(device.createActiveRecordingConfiguration(0, 7, packageName)), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Sends a down and an up 50 ms apart at height 10 in the panel's root view, then idles so any
    // click work posted to the looper runs. The first test taps at x 10 to start recording and at
    // x 60 to stop it.
    private static void tap(RecordVoiceService service, float x) {
        long now = SystemClock.uptimeMillis();
        service.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        service.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void duringACallByThePickedAppTheFloatingButtonRecordsIntoTheRecordingsFolder() throws Exception {
        switchOnForWhatsApp();
        call("com.whatsapp");
        // The call should have queued a start of the recording service. Its intent is taken from
        // the shadow application to build the service by hand, because Robolectric does not run
        // started services on its own.
        Intent start = shadowOf(app).getNextStartedService();
        // The shadow recorder fills each buffer with 7s and pauses 5 ms, so the recording thread
        // gets nonempty data at a steady pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 7);
                SystemClock.sleep(5);
                return size;
            }
        });
        // An AAC encoder with 8192-byte buffers that copies its input to its output, so the saved
        // file holds the recorded bytes and has a nonzero length.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        ServiceController<RecordVoiceService> controller = Robolectric.buildService(RecordVoiceService.class, start).create().startCommand(0, 1);
        // 600 ms of looper time lets any delayed work that attaches the floating panel run before
        // viewAttached is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecordVoiceService service = controller.get();
        assertTrue(service.viewAttached);

        tap(service, 10);
        assertTrue(service.recording);
        // The real sleeps give the recording thread wall time to read and encode, since moving the
        // looper clock does not advance that thread.
        Thread.sleep(500);
        tap(service, 60);
        assertFalse(service.recording);
        Thread.sleep(500);
        // Two more seconds of looper time let the saving and notification work finish before the
        // folder is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        File[] saved = new File(RecordUtils.recordingDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("com.whatsapp_"));
        assertTrue(saved[0].length() > 0);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0));
    }

    @Test
    public void aTapWithNoCallOfAPickedAppLeavesThePanelNotRecording() {
        switchOnForWhatsApp();
        call("com.whatsapp");
        Intent start = shadowOf(app).getNextStartedService();
        // The service starts for the picked app, and then only the switched-off app is recording,
        // so at tap time no picked app is on a call.
        RecordVoiceService service = Robolectric.buildService(RecordVoiceService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        call("com.kakao.talk");

        tap(service, 10);
        assertFalse(service.recording);
    }

    @Test
    public void aRowSwitchedOffStaysOffWhenItIsBoundAgain() {
        switchOnForWhatsApp();
        RecordVoiceFragment fragment = (RecordVoiceFragment) activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView list = fragment.recyclerView;
        // Rebinding every row must restore each app's stored switch state: row 0 stays off after
        // the click in the setup helper, and row 1 stays on.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertFalse(((AppViewHolder) list.findViewHolderForAdapterPosition(0)).switchView.isChecked());
        assertTrue(((AppViewHolder) list.findViewHolderForAdapterPosition(1)).switchView.isChecked());
    }

    @Test
    public void theAppListRoundsTheTopOfItsFirstRowAndTheBottomOfItsLast() {
        switchOnForWhatsApp();
        RecyclerView list = ((RecordVoiceFragment) activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment)).recyclerView;
        // With two rows, the first is the top row and the second the bottom row, and each is
        // expected to get its own rowType value.
        assertEquals(3, ((AppViewHolder) list.findViewHolderForAdapterPosition(0)).rowType);
        assertEquals(12, ((AppViewHolder) list.findViewHolderForAdapterPosition(1)).rowType);
    }

    @Test
    public void aCallByAnAppSwitchedOffStartsNothing() {
        switchOnForWhatsApp();
        call("com.kakao.talk");
        // A null next started service means the switched-off app's recording queued no start
        // intent at all.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(RecordUtils.isVoipRecording(app));
        // The same check for the picked app flips the recording state, which shows that the
        // per-app switch decides the outcome.
        call("com.whatsapp");
        assertTrue(RecordUtils.isVoipRecording(app));
    }
}

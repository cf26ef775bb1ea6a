/*
 * Tests pieces shared across the settings code: rescuing statuses stored under older preference
 * keys, clearing the cache directory while a voice changer preview is recording, and sending
 * analytics events to Tracker. Work that SettingsRescuer and related code post to the background
 * handler of EffectTypeBinding runs only when idleBackground drains that looper. For that reason
 * the tests call it before setting up preferences, and again after posting an event.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import analytics.Tracker;
import app.audio.CacheCleanupUtils;
import app.prefs.PrefsLogUtils;
import app.volume.animation.SetupTask;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idleBackground() {
        // Runs every message queued so far on the handler's looper. Work posted later needs
        // another call.
        shadowOf(EffectTypeBinding.handler.getValue().getLooper()).idle();
    }

    @Test
    public void statusesSavedUnderOlderKeysAreRescued() {
        // Draining first lets any queued background work finish before the preferences below are
        // written.
        idleBackground();
        // A status "On" sits under the older key "5110", the target file is emptied, and the
        // legacy boolean is set. The setup task is then expected to carry the status over.
        context.getSharedPreferences("volume_star", 0).edit().putString("5110", "On").commit();
        context.getSharedPreferences("mute_media_by_vibrate_or_silent_mode", 0).edit().clear().commit();
        context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).edit()
                .putBoolean("pref_key_mute_media_by_vibrate_or_silent_mode", true).commit();

        new SetupTask(context, 2).invoke();

        // The status now lives under SATS5150 in the target file, and no saved status is left to
        // rescue.
        assertEquals("On", context.getSharedPreferences("mute_media_by_vibrate_or_silent_mode", 0).getString("SATS5150", null));
        assertFalse(SettingsRescuer.hasSavedStatus(context));
    }

    @Test
    public void cacheCleanupKeepsTheVoiceFilesWhileAPreviewRecords() throws Exception {
        File temp = new File(context.getCacheDir(), "temp_take.pcm");
        File voice = new File(context.getCacheDir(), "vc_output.wav");
        File other = new File(context.getCacheDir(), "icons.bin");
        // All three files must be created, or the checks that follow would prove nothing.
        assertTrue(temp.createNewFile() && voice.createNewFile() && other.createNewFile());
        PrefsLogUtils.getDeviceProtectedPrefs(context).edit()
                .putBoolean("soundassistant_voice_changer_preview_recording", true).commit();

        // With false, the temporary take is removed but vc_output.wav is kept, because the
        // preview-recording flag is set.
        CacheCleanupUtils.cleanCacheDir(context, false);
        assertFalse(temp.exists());
        assertTrue(voice.exists());

        // With true, the voice file goes too, while icons.bin is still left.
        CacheCleanupUtils.cleanCacheDir(context, true);
        assertFalse(voice.exists());
        assertTrue(other.exists());
    }

    @Test
    public void anEventReachesTheTrackerWithItsScreenAndAction() {
        idleBackground();
        // The event is posted to the background handler, so the second drain is what delivers it
        // to Tracker.
        SettingsRescuer.logEvent("SATP130", "SATE1100", "com.example.music");
        idleBackground();

        // The newest entry in Tracker's sent list is read; its "pn" and "en" hold the screen and
        // event ids.
        Map<String, String> log = Tracker.getInstance().sent.get(Tracker.getInstance().sent.size() - 1);
        assertEquals("SATP130", log.get("pn"));
        assertEquals("SATE1100", log.get("en"));
    }
}

/*
 * Checks the default statuses the application writes on first start, and that a second setup run
 * leaves stored values alone. The writes run on the looper behind EffectTypeBinding.handler, so
 * each test idles that looper before reading preferences.
 */
package com.samsung.android.soundassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import app.settings.EffectTypeBinding;
import app.settings.SettingsRescuer;
import app.volume.animation.SetupTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundAssistantAppTest {
    /**
     * Reads one status string from the named preferences file, or null when it was never written.
     */
    private static String status(Context context, String prefName, String statusId) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(statusId, null);
    }

    @Test
    public void firstStartWritesTheDefaultStatuses() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SoundAssistantApp);
        // Runs the work pending on that looper, where the default writes happen, before any assert
        // reads them.
        shadowOf(EffectTypeBinding.handler.getValue().getLooper()).idle();

        assertEquals(1, app.getSharedPreferences("set_default_status", Context.MODE_PRIVATE).getInt("set", 0));
        assertEquals("On", status(app, "control_media_volume", "SATS5010"));
        assertEquals("10", status(app, "media_volume_step", "SATS5100"));
        assertEquals("Off", status(app, "volume_star", "SATS5110"));
        assertEquals("Right", status(app, "volume_star_layout_step", "SATS5130"));
    }

    @Test
    public void defaultsRunOnceAndKeepWhatIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(EffectTypeBinding.handler.getValue().getLooper()).idle();
        // putStatusIfAbsent keeps the existing 10, and the concert_hall file is emptied so that
        // any second write to it would show.
        SettingsRescuer.putStatusIfAbsent(app, "media_volume_step", "SATS5100", "5");
        app.getSharedPreferences("concert_hall", Context.MODE_PRIVATE).edit().clear().commit();

        // Running setup again after the first start writes nothing, leaving both the kept 10 and
        // the empty file.
        new SetupTask(app, 1).invoke();

        assertEquals("10", status(app, "media_volume_step", "SATS5100"));
        assertEquals(null, status(app, "concert_hall", "SATS5210"));
    }
}

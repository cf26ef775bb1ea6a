/*
 * Checks the volume key long-press receiver. With the long-press setting on and an active, playing
 * media session, a long volume-up press reports previous by default and next once the option is
 * set to 1. With no session, no toast appears. The receiver keeps its last press time in a static
 * field, so each test zeroes it, and each press first moves the main looper's clock three seconds
 * forward. That way no press falls inside the receiver's guard window from the one before. The
 * receiver's feedback is read from the latest toast.
 */
package com.samsung.android.soundassistant.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.view.KeyEvent;

import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VolumeKeyLongPressedReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The receiver's two-second guard is static; each test's clock starts anew. */
    @Before
    public void forgetTheLastPress() {
        // Static fields outlive a single test, so without this reset the first press here could be
        // measured against a press made by the other test.
        ReflectionHelpers.setStaticField(VolumeKeyLongPressedReceiver.class, "lastKeyTime", 0L);
    }

    /** An active, playing media session. */
    private void activeSession() {
        // The session has to be active to count, and its controller carries the playing state and
        // the title that the receiver sees.
        MediaSession session = new MediaSession(context, "player");
        session.setActive(true);
        MediaController controller = new MediaController(context, session.getSessionToken());
        // The playback state and metadata are set through the controller's shadow, and the
        // controller is then added to the shadow session manager so that a lookup of sessions
        // returns it.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "song").build());
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
    }

    /**
     * Builds the sound event intent with type 32 and a key-down event for the given key, and calls
     * onReceive directly instead of broadcasting it.
     */
    private void longPress(int keyCode) {
        // Moving 3 s ahead keeps every press, including the second press of the same test, clear
        // of the two-second window that follows the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = new Intent("com.samsung.android.intent.action.SOUND_EVENT")
                .putExtra("type", 32)
                .putExtra("keyevent", new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        new VolumeKeyLongPressedReceiver().onReceive(context, intent);
        // Idling afterwards runs the toast and any other work the receiver posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeUpSendsPreviousByDefaultAndNextWhenReversed() {
        PrefsLogUtils.getDeviceProtectedPrefs(context).edit()
                .putBoolean("soundassistant_volumekey_longpress_settings", true).commit();
        activeSession();

        longPress(KeyEvent.KEYCODE_VOLUME_UP);
        String first = ShadowToast.getTextOfLatestToast();
        // Option 1 reverses the mapping, so the same volume-up press must now report next.
        PrefsLogUtils.getDeviceProtectedPrefs(context).edit().putInt("soundassistant_volumekey_longpress_option", 1).commit();
        longPress(KeyEvent.KEYCODE_VOLUME_UP);

        // The receiver tells which key it sent in a toast.
        assertEquals(context.getString(R.string.music_previous) + " " + context.getString(R.string.songs), first);
        assertEquals(context.getString(R.string.music_next) + " " + context.getString(R.string.songs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsSentWithoutAnActiveSession() {
        PrefsLogUtils.getDeviceProtectedPrefs(context).edit()
                .putBoolean("soundassistant_volumekey_longpress_settings", true).commit();
        longPress(KeyEvent.KEYCODE_VOLUME_DOWN);
        // With no controller registered the receiver sends and shows nothing, so the toast count
        // stays at zero.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

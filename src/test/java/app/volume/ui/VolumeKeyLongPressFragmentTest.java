/*
 * Checks that choosing the reversed option on the volume key long press screen makes a volume-down
 * event skip to the previous track. A fake playing media session is registered first, and the
 * screen is opened through SettingsScreens. The event is then delivered through the PendingIntent
 * that turning the switch on created, and the check is on the toast that names the action.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.view.KeyEvent;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.receivers.VolumeKeyLongPressedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VolumeKeyLongPressFragmentTest extends SettingsScreens {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theReversedOptionChosenOnTheScreenMakesVolumeDownSkipBack() throws Exception {
        // A playing session with a title, added to the session manager's shadow, gives the
        // receiver an active controller to act on.
        MediaSession session = new MediaSession(context, "player");
        session.setActive(true);
        MediaController controller = new MediaController(context, session.getSessionToken());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "song").build());
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);

        MainActivity activity = start();
        VolumeKeyLongPressFragment screen = (VolumeKeyLongPressFragment) open(activity, "pref_key_volume_key_long_press");
        screen.switchBar.getSwitch().setChecked(true);
        assertTrue(screen.getPreferenceScreen().isEnabled());
        screen.reverseOption.performClick();
        assertTrue(screen.reverseOption.checked);

        // The sound event arrives through the intent that turning the switch on registered.
        PendingIntent registered = PendingIntent.getBroadcast(context, 0, new Intent(context, VolumeKeyLongPressedReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        ReflectionHelpers.setStaticField(VolumeKeyLongPressedReceiver.class, "lastKeyTime", 0L); // static: left by other tests
        // Idling for three seconds advances Robolectric's clock, so the event comes well after the
        // lastKeyTime of zero set just above.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        registered.send(context, 0, new Intent("com.samsung.android.intent.action.SOUND_EVENT").putExtra("type", 32)
                .putExtra("keyevent", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast joins the two strings with a single space.
        assertEquals(context.getString(R.string.music_previous) + " " + context.getString(R.string.songs), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Turns a long press of a volume key into a previous or next track command for the media session
 * that is currently active. onReceive first checks a stored on/off setting, then picks a session
 * through findActiveController and isMediaState. A sound event of type 32 that carries a key event
 * is mapped to a media key using the stored option, sent with sendMediaKeys, and confirmed with a
 * toast. The static lastKeyTime is set by sendMediaKeys and read by onReceive, which limits the
 * feature to one track change every two seconds.
 */
package com.samsung.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;

import java.util.List;

import app.prefs.PrefsLogUtils;

public class VolumeKeyLongPressedReceiver extends BroadcastReceiver {
    /**
     * Uptime in milliseconds of the last media key sent. It is static, so every instance of this
     * receiver in the process shares one value. It starts at 0, so the first press passes the
     * two-second check.
     */
    private static long lastKeyTime = 0;

    /**
     * Scans the controllers in list order and returns the first one whose playback state counts as
     * active. Sessions that report no playback state are skipped. Returns null for an empty list
     * or when no session qualifies.
     */
    private MediaController findActiveController(List<MediaController> controllers) {
        for (MediaController controller : controllers) {
            synchronized (this) {
                PlaybackState playbackState = controller.getPlaybackState();
                if (playbackState != null && isMediaState(playbackState.getState())) {
                    return controller;
                }
            }
        }
        return null;
    }

    /**
     * The feature is off when the context is null or the key has never been stored, because the
     * default is false.
     */
    private boolean isLongPressEnabled(Context context) {
        if (context != null) {
            SharedPreferences sp = PrefsLogUtils.getDeviceProtectedPrefs(context);
            return sp.getBoolean("soundassistant_volumekey_longpress_settings", false);
        }
        return false;
    }

    // Playback states in which the session counts as an active media session
    private boolean isMediaState(int state) {
        // Paused and error do not count.
        switch (state) {
            case PlaybackState.STATE_PLAYING:
            case PlaybackState.STATE_FAST_FORWARDING:
            case PlaybackState.STATE_REWINDING:
            case PlaybackState.STATE_BUFFERING:
            case PlaybackState.STATE_CONNECTING:
            case PlaybackState.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackState.STATE_SKIPPING_TO_NEXT:
                return true;
            case PlaybackState.STATE_ERROR:
            default:
                return false;
        }
    }

    /**
     * Sends one full press: a down event and then an up event with the same key code and a repeat
     * count of 0. Each event takes the current uptime as both its down time and its event time.
     * lastKeyTime is stamped only after both events are dispatched, which starts the two-second
     * throttle.
     */
    void sendMediaKeys(MediaController controller, int keyCode) {
        controller.dispatchMediaButtonEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0));
        controller.dispatchMediaButtonEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        lastKeyTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast toast;
        if (isLongPressEnabled(context)) {
            MediaController controller = findActiveController(((MediaSessionManager) context.getSystemService("media_session")).getActiveSessions(null));
            // Option 0 is also the value used when nothing has been stored, so by default volume
            // up goes to the previous track.
            int longPressOpt = PrefsLogUtils.getDeviceProtectedPrefs(context).getInt("soundassistant_volumekey_longpress_option", 0);
            // Only a SOUND_EVENT broadcast whose "type" extra is 32 is handled. A missing extra
            // reads as 0, so that broadcast is ignored.
            if ("com.samsung.android.intent.action.SOUND_EVENT".equals(intent.getAction()) && intent.getIntExtra("type", 0) == 32) {
                BaseBundle extraBundle = intent.getExtras();
                if (extraBundle != null && controller != null) {
                    // The key code of this event decides the direction of the skip.
                    KeyEvent keyEvent = (KeyEvent) extraBundle.get("keyevent");
                    MediaMetadata mediadata = controller.getMetadata();
                    // Toast texts are built by joining two string resources with one space.
                    String prevMessage = context.getString(R.string.music_previous) + " " + context.getString(R.string.songs);
                    String nextMessage = context.getString(R.string.music_next) + " " + context.getString(R.string.songs);
                    // Ignore repeated long presses within two seconds of the last media key
                    if (SystemClock.uptimeMillis() - lastKeyTime > 2000 && mediadata != null) {
                        // With option 0, volume up means previous and volume down means next. Any
                        // other option swaps them.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                            // Example: with option 1, a long press of volume up sends
                            // KEYCODE_MEDIA_NEXT and shows the "next" toast. Any other key code
                            // sends nothing and leaves lastKeyTime unchanged.
                            if (longPressOpt == 0) {
                                sendMediaKeys(controller, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                toast = Toast.makeText(context, prevMessage, Toast.LENGTH_SHORT);
                            } else {
                                sendMediaKeys(controller, KeyEvent.KEYCODE_MEDIA_NEXT);
                                toast = Toast.makeText(context, nextMessage, Toast.LENGTH_SHORT);
                            }
                            toast.show();
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            if (longPressOpt != 0) {
                                sendMediaKeys(controller, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                toast = Toast.makeText(context, prevMessage, Toast.LENGTH_SHORT);
                            } else {
                                sendMediaKeys(controller, KeyEvent.KEYCODE_MEDIA_NEXT);
                                toast = Toast.makeText(context, nextMessage, Toast.LENGTH_SHORT);
                            }
                            toast.show();
                        }
                    }
                }
            }
        }
    }
}

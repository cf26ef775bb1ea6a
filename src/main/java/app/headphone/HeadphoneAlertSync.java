/*
 * Turns a stored headphone alert flag into three audio mode calls: when the effective flag is set,
 * modes 2, 4 and 5 get the ringtone, alarm and notification states from the store, and otherwise
 * all three get false.
 */
package app.headphone;

import android.content.Context;

import app.routine.sdk.ParameterStore;

import app.audio.AudioUtils;

public final class HeadphoneAlertSync {
    public static void applyHeadphoneAlertState(Context context, ParameterStore store, boolean inverted) {
        // The key must hold a value, because unboxing a null Boolean below throws
        // NullPointerException.
        Boolean headphoneAlert = store.getBoolean("headphone_alert_state");
        boolean shouldMute;
        // inverted flips the stored flag, so a stored true with inverted set leaves all three
        // modes false.
        if (inverted) {
            shouldMute = !headphoneAlert;
        } else {
            shouldMute = headphoneAlert;
        }
        if (shouldMute) {
            AudioUtils.setAudioMode(context, 2, store.getBoolean("ringtone_state"));
            AudioUtils.setAudioMode(context, 4, store.getBoolean("alarm_state"));
            AudioUtils.setAudioMode(context, 5, store.getBoolean("notification_state"));
        } else {
            AudioUtils.setAudioMode(context, 2, false);
            AudioUtils.setAudioMode(context, 4, false);
            AudioUtils.setAudioMode(context, 5, false);
        }
    }
}

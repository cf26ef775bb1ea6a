// Stand-in for the vendor sound-assistant manager (com.samsung.android.media.SemSoundAssistantManager),
// which the device's audio service answers. Here a device without the vendor extras: every value
// set is kept in the device's global settings and read back, so each device starts from its
// defaults; nothing reaches an audio service. The defaults are the ones the app takes as the
// device's: no app exempt from audio focus (-1), a media volume step of 10, notifications (stream 5)
// through the headphones too (device 3).
package com.samsung.android.media;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class SemSoundAssistantManager {

    private static final String PREFIX = "sem_sound_assistant_";
    private static final Map<Integer, PendingIntent> eventIntents = new HashMap<>();
    private final ContentResolver resolver;

    public SemSoundAssistantManager(Context context) {
        resolver = context.getContentResolver();
    }

    private int get(String key, int defaultValue) {
        return Settings.Global.getInt(resolver, PREFIX + key, defaultValue);
    }

    private void put(String key, int value) {
        Settings.Global.putInt(resolver, PREFIX + key, value);
    }

    /** 100 (unchanged) for an app never set. */
    public int getApplicationVolume(int uid) {
        return get("app_volume_" + uid, 100);
    }

    public void setApplicationVolume(int uid, int volume) {
        put("app_volume_" + uid, volume);
    }

    /** For a stream never set: 3 for notifications (stream 5), else 0 (the default routing). */
    public int getDeviceForStream(int stream) {
        return get("stream_device_" + stream, stream == 5 ? 3 : 0);
    }

    public void setDeviceForStream(int stream, int device) {
        put("stream_device_" + stream, device);
    }

    /** The value last set for key, or null. */
    public String getSoundAssistantProperty(String key) {
        return Settings.Global.getString(resolver, PREFIX + "property_" + key);
    }

    /** Takes "key=value" pairs separated by ';'. */
    public void setSoundAssistantProperty(String keyValues) {
        for (String pair : keyValues.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                Settings.Global.putString(resolver, PREFIX + "property_" + pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /** The uid whose audio focus is ignored, -1 for none. */
    public int getUidIgnoredAudioFocus() {
        return get("ignored_focus_uid", -1);
    }

    /** One app at a time: turning it on replaces the previous uid; turning off clears that uid. */
    public void ignoreAudioFocusForApp(int uid, boolean ignore) {
        if (ignore) {
            put("ignored_focus_uid", uid);
        } else if (getUidIgnoredAudioFocus() == uid) {
            put("ignored_focus_uid", -1);
        }
    }

    /** Event 0 drops the registration of the same intent. */
    public void setSoundSettingEventBroadcastIntent(int event, PendingIntent intent) {
        synchronized (eventIntents) {
            if (event == 0) {
                eventIntents.values().remove(intent);
            } else {
                eventIntents.put(event, intent);
            }
        }
    }

    public int getMediaVolumeInterval() {
        return get("media_volume_interval", 10);
    }

    public void setMediaVolumeInterval(int interval) {
        put("media_volume_interval", interval);
    }

    /** Mode 1 (volume keys change media volume) starts on, every other mode off. */
    public boolean getVolumeMode(int mode) {
        return get("volume_mode_" + mode, mode == 1 ? 1 : 0) == 1;
    }

    public void setVolumeMode(int mode, boolean on) {
        put("volume_mode_" + mode, on ? 1 : 0);
    }

    public boolean isVelraRoOn() {
        return get("velraro_on", 0) == 1;
    }

    public void setVelraRoOn(boolean on) {
        put("velraro_on", on ? 1 : 0);
    }

    /** Device 0 unpins the uid. */
    public void setVelraRoTargetDevice(int uid, int device, boolean persist) {
        put("velraro_device_" + uid, device);
    }

    public void setDefaultSoundOutputDevice(int device) {
        put("default_output_device", device);
    }

    public void setRaltaTixEnabled(boolean enabled) {
        put("raltatix_enabled", enabled ? 1 : 0);
    }
}

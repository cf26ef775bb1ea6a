// Stand-in for the vendor sound-assistant manager (com.samsung.android.media.SemSoundAssistantManager),
// which the device's audio service answers. Here a device without the vendor extras: every value
// set is kept in this process and read back; nothing reaches an audio service.
package com.samsung.android.media;

import android.app.PendingIntent;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SemSoundAssistantManager {

    private static final Object LOCK = new Object();
    private static final Map<Integer, Integer> appVolumes = new HashMap<>();
    private static final Map<Integer, Integer> streamDevices = new HashMap<>();
    private static final Map<String, String> properties = new HashMap<>();
    private static final Map<Integer, Boolean> volumeModes = new HashMap<>();
    private static final Map<Integer, PendingIntent> eventIntents = new HashMap<>();
    private static final Map<Integer, Integer> velraRoDevices = new HashMap<>();
    private static int ignoredFocusUid = 0;
    private static int mediaVolumeInterval = 1;
    private static boolean velraRoOn = false;
    private static int defaultOutputDevice = 0;
    private static boolean raltaTixEnabled = false;

    public SemSoundAssistantManager(Context context) {
    }

    /** 100 (unchanged) for an app never set. */
    public int getApplicationVolume(int uid) {
        synchronized (LOCK) {
            Integer v = appVolumes.get(uid);
            return v != null ? v : 100;
        }
    }

    public void setApplicationVolume(int uid, int volume) {
        synchronized (LOCK) {
            appVolumes.put(uid, volume);
        }
    }

    /** 0 (the default routing) for a stream never set. */
    public int getDeviceForStream(int stream) {
        synchronized (LOCK) {
            Integer d = streamDevices.get(stream);
            return d != null ? d : 0;
        }
    }

    public void setDeviceForStream(int stream, int device) {
        synchronized (LOCK) {
            streamDevices.put(stream, device);
        }
    }

    /** The value last set for key, or null. */
    public String getSoundAssistantProperty(String key) {
        synchronized (LOCK) {
            return properties.get(key);
        }
    }

    /** Takes "key=value" pairs separated by ';'. */
    public void setSoundAssistantProperty(String keyValues) {
        synchronized (LOCK) {
            for (String pair : keyValues.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    properties.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
    }

    /** The uid whose audio focus is ignored, 0 for none. */
    public int getUidIgnoredAudioFocus() {
        synchronized (LOCK) {
            return ignoredFocusUid;
        }
    }

    /** One app at a time: turning it on replaces the previous uid; turning off clears that uid. */
    public void ignoreAudioFocusForApp(int uid, boolean ignore) {
        synchronized (LOCK) {
            if (ignore) {
                ignoredFocusUid = uid;
            } else if (ignoredFocusUid == uid) {
                ignoredFocusUid = 0;
            }
        }
    }

    /** Event 0 drops the registration of the same intent. */
    public void setSoundSettingEventBroadcastIntent(int event, PendingIntent intent) {
        synchronized (LOCK) {
            if (event == 0) {
                eventIntents.values().remove(intent);
            } else {
                eventIntents.put(event, intent);
            }
        }
    }

    public int getMediaVolumeInterval() {
        synchronized (LOCK) {
            return mediaVolumeInterval;
        }
    }

    public void setMediaVolumeInterval(int interval) {
        synchronized (LOCK) {
            mediaVolumeInterval = interval;
        }
    }

    /** Mode 1 (volume keys change media volume) starts on, every other mode off. */
    public boolean getVolumeMode(int mode) {
        synchronized (LOCK) {
            Boolean on = volumeModes.get(mode);
            return on != null ? on : mode == 1;
        }
    }

    public void setVolumeMode(int mode, boolean on) {
        synchronized (LOCK) {
            volumeModes.put(mode, on);
        }
    }

    public boolean isVelraRoOn() {
        synchronized (LOCK) {
            return velraRoOn;
        }
    }

    public void setVelraRoOn(boolean on) {
        synchronized (LOCK) {
            velraRoOn = on;
        }
    }

    /** Device 0 unpins the uid. */
    public void setVelraRoTargetDevice(int uid, int device, boolean persist) {
        synchronized (LOCK) {
            if (device == 0) {
                velraRoDevices.remove(uid);
            } else {
                velraRoDevices.put(uid, device);
            }
        }
    }

    public void setDefaultSoundOutputDevice(int device) {
        synchronized (LOCK) {
            defaultOutputDevice = device;
        }
    }

    public void setRaltaTixEnabled(boolean enabled) {
        synchronized (LOCK) {
            raltaTixEnabled = enabled;
        }
    }
}

package app.audio.device;

import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;

import com.samsung.android.media.SemSoundAssistantManager;

/**
 * The app's access to the vendor sound-assistant manager: per-app volume, stream routing,
 * sound-assistant properties, the app exempt from audio focus, volume modes and steps, and the
 * per-app output device ("VelraRo").
 */
public final class SoundAssistantWrapper {

    public final Context context;
    public final SemSoundAssistantManager manager;

    public SoundAssistantWrapper(Context context) {
        this.context = context;
        this.manager = new SemSoundAssistantManager(context);
    }

    public int getApplicationVolume(int uid) {
        return manager.getApplicationVolume(uid);
    }

    public void setApplicationVolume(int uid, int volume) {
        manager.setApplicationVolume(uid, volume);
    }

    /** 3 means the stream is routed to the active device, 0 the default routing. */
    public int getDeviceForStream(int stream) {
        return manager.getDeviceForStream(stream);
    }

    public void setDeviceForStream(int stream, int device) {
        manager.setDeviceForStream(stream, device);
    }

    public String getSoundAssistantProperty(String key) {
        return manager.getSoundAssistantProperty(key);
    }

    /** keyValue is "key=value". */
    public void setSoundAssistantProperty(String keyValue) {
        manager.setSoundAssistantProperty(keyValue);
    }

    public int getUidIgnoredAudioFocus() {
        return manager.getUidIgnoredAudioFocus();
    }

    public void ignoreAudioFocusForApp(int uid, boolean ignore) {
        manager.ignoreAudioFocusForApp(uid, ignore);
    }

    public void setSoundSettingEventBroadcastIntent(int event, PendingIntent intent) {
        manager.setSoundSettingEventBroadcastIntent(event, intent);
    }

    /** Passed to the audio system as "key=value" pairs. */
    public void setParameters(String keyValues) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setParameters(keyValues);
    }

    /** The media volume step, 1 to 10. */
    public int getMediaVolumeInterval() {
        return manager.getMediaVolumeInterval();
    }

    public void setMediaVolumeInterval(int interval) {
        manager.setMediaVolumeInterval(interval);
    }

    /** Mode 1: volume keys adjust media volume only; mode 2: mute media in vibrate or silent mode. */
    public boolean getVolumeMode(int mode) {
        return manager.getVolumeMode(mode);
    }

    public void setVolumeMode(int mode, boolean on) {
        manager.setVolumeMode(mode, on);
    }

    public boolean isVelraRoOn() {
        return manager.isVelraRoOn();
    }

    public void setVelraRoOn(boolean on) {
        manager.setVelraRoOn(on);
    }

    /** Pins uid's sound to device (0 unpins). */
    public void setVelraRoDevice(int uid, int device, boolean persist) {
        manager.setVelraRoTargetDevice(uid, device, persist);
    }

    public void setDefaultSoundOutputDevice(int device) {
        manager.setDefaultSoundOutputDevice(device);
    }

    public void setRaltaTixEnabled(boolean enabled) {
        manager.setRaltaTixEnabled(enabled);
    }
}

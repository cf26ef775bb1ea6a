package app.audio.device;

import android.content.Context;
import android.media.AudioManager;

/**
 * Both methods query semGetCurrentDeviceType on every call. Nothing is cached.
 */
public final class AudioDeviceHelper {
    public final AudioManager audioManager;

    public AudioDeviceHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final boolean isDeviceTypeEight() {
        return this.audioManager.semGetCurrentDeviceType() == 8;
    }

    public final int getCurrentDeviceType() {
        return this.audioManager.semGetCurrentDeviceType();
    }
}

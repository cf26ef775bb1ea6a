package app.audio.device;

import android.content.Context;
import android.media.AudioManager;

import sem.SemAudioManager;

/**
 * Both methods query the current device type on every call. Nothing is cached.
 */
public final class AudioDeviceHelper {
    public final AudioManager audioManager;

    public AudioDeviceHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final boolean isDeviceTypeEight() {
        return SemAudioManager.getCurrentDeviceType(this.audioManager) == 8;
    }

    public final int getCurrentDeviceType() {
        return SemAudioManager.getCurrentDeviceType(this.audioManager);
    }
}

package app.pattern;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** The stand-in device's audio parameters: it takes pairs without the trailing ';' and reports the voice changer's version and mode. */
@Implements(AudioManager.class)
public class VoiceDevice extends ShadowAudioManager {
    @Implementation
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }

    @Implementation
    protected String getParameters(String keys) {
        return "l_voice_changer_mode=" + getParameter("l_voice_changer_mode") + ";version=2";
    }

    /** Switches the vendor voice changer feature on (test code only). */
    public static void switchVoiceChangerOn() throws Exception {
        java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        java.lang.reflect.Field field = app.audio.SoundFeatures.class.getField("hasVoiceChanger");
        if (!app.audio.SoundFeatures.hasVoiceChanger) {
            unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), true);
        }
    }
}

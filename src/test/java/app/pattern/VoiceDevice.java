package app.pattern;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The stand-in device's audio parameters, as the vendor's audio service takes them: pairs without
 * the trailing ';' and bare keys are accepted (the last string is kept in sent), and the voice
 * changer reports its version and mode.
 */
@Implements(AudioManager.class)
public class VoiceDevice extends ShadowAudioManager {
    public String sent;

    @Implementation
    protected void setParameters(String keyValuePairs) {
        sent = keyValuePairs;
        StringBuilder pairs = new StringBuilder();
        for (String pair : keyValuePairs.split(";")) {
            if (pair.contains("=")) {
                pairs.append(pair).append(';');
            }
        }
        if (pairs.length() > 0) {
            super.setParameters(pairs.toString());
        }
    }

    @Implementation
    protected String getParameters(String keys) {
        return "l_voice_changer_mode=" + getParameter("l_voice_changer_mode") + ";version=2";
    }

    /** Switches the vendor voice changer feature on or (after the test) off again: test code only. */
    public static void switchVoiceChanger(boolean on) throws Exception {
        java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        java.lang.reflect.Field field = app.audio.SoundFeatures.class.getField("hasVoiceChanger");
        if (app.audio.SoundFeatures.hasVoiceChanger != on) {
            unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), on);
        }
    }
}

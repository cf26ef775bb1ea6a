package start.host;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The device's audio parameters, answered as a device whose audio system knows none of the keys
 * asked: an empty string (Robolectric's AudioManager answers null).
 */
@Implements(AudioManager.class)
public class ShadowAudioParameters extends ShadowAudioManager {
    @Implementation
    @Override
    protected String getParameters(String keys) {
        return "";
    }
}

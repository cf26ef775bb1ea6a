// Stands for the vendor member AudioManager.semGetCurrentDeviceType(), which stock Android lacks:
// the AudioDeviceInfo type of the output that media plays on. Worked out here from the connected
// outputs in Android's own routing order: Bluetooth A2DP, then a wired or USB headset, else the
// built-in speaker. Also AudioManager.semGetFineVolume(stream): without fine volume steps, the
// stream's own volume index.
package sem;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class SemAudioManager {

    private SemAudioManager() {
    }

    public static int getCurrentDeviceType(AudioManager audioManager) {
        int type = AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int t = device.getType();
            if (t == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return t;
            }
            if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || t == AudioDeviceInfo.TYPE_USB_HEADSET) {
                type = t;
            }
        }
        return type;
    }

    public static int getFineVolume(AudioManager audioManager, int stream) {
        return audioManager.getStreamVolume(stream);
    }
}

package start.host;

import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.samsung.systemui.splugins.volume.VolumeInfraMediator;

/**
 * The host's answers to the plug-in's questions about the device: voice capability and vibrator
 * from the platform; no smart view, side view, wallet, buds or dual audio; no Bluetooth output.
 */
public class HostInfraMediator implements VolumeInfraMediator {
    private final Context context;

    public HostInfraMediator(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled(Conditions condition) {
        switch (condition) {
            case IS_VOICE_CAPABLE:
                return context.getSystemService(TelephonyManager.class).isVoiceCapable();
            case HAS_VIBRATOR:
                return context.getSystemService(Vibrator.class).hasVibrator();
            default:
                return false;
        }
    }

    @Override
    public Object get(Values value) {
        return null;
    }
}

// Stands for the vendor VibrationEffect members (semCreateWaveform with a pattern index and
// SemMagnitudeType). The vendor looks the index up in its own pattern table; a device without it
// plays one plain half-second pulse, repeated from `repeat` like a waveform.
package sem;

import android.os.VibrationEffect;

public final class SemVibrationEffect {
    public enum SemMagnitudeType {
        TYPE_MAX,
        TYPE_TOUCH
    }

    private SemVibrationEffect() {
    }

    public static VibrationEffect semCreateWaveform(int index, int repeat, SemMagnitudeType type) {
        return VibrationEffect.createWaveform(new long[]{0L, 500L, 500L}, repeat);
    }
}

// Stands for the vendor member Vibrator.semGetSupportedVibrationType(), which stock Android lacks.
// A vibrator without the vendor haptic engine reports type 0 (no custom patterns, no vendor
// touch feedback).
package sem;

import android.os.Vibrator;

public final class SemVibrator {

    private SemVibrator() {
    }

    public static int getSupportedVibrationType(Vibrator vibrator) {
        return 0;
    }
}

// Stands for the vendor HapticFeedbackConstants.semGetVibrationIndex, which maps a haptic constant
// to the vendor's vibration pattern index. A device without the pattern table keeps the constant.
package sem;

public final class SemHapticFeedbackConstants {
    private SemHapticFeedbackConstants() {
    }

    public static int semGetVibrationIndex(int type) {
        return type;
    }
}

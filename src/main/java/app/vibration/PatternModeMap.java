package app.vibration;

/**
 * Maps VibrationMode constants to case numbers: Recording is 1, Play is 2. A constant that cannot be
 * found keeps 0.
 */
public abstract /* synthetic */ class PatternModeMap {
    public static final int[] $SwitchMap$vibration$VibrationMode;

    static {
        int[] iArr = new int[VibrationMode.values().length];
        try {
            iArr[VibrationMode.Recording.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[VibrationMode.Play.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$vibration$VibrationMode = iArr;
    }
}

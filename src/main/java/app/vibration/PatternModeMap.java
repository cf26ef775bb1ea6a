package app.vibration;

/**
 * Maps RepeatMode constants to case numbers: Recording is 1, Play is 2. A constant that cannot be
 * found keeps 0.
 */
public abstract /* synthetic */ class PatternModeMap {
    public static final int[] $SwitchMap$vibration$RepeatMode;

    static {
        int[] iArr = new int[RepeatMode.values().length];
        try {
            iArr[RepeatMode.Recording.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[RepeatMode.Play.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$vibration$RepeatMode = iArr;
    }
}

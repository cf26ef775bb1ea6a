package equalizer.ui;

public abstract class HideStateSwitchMap {
    /**
     * Maps a HandleDropAction ordinal to its case number: REMOVE to 1, OUT to 2. Every other ordinal
     * stays 0.
     */
    public static final int[] $SwitchMap$equalizer$ui$HideState;

    static {
        $SwitchMap$equalizer$ui$HideState = new int[HandleDropAction.values().length];
        try {
            $SwitchMap$equalizer$ui$HideState[HandleDropAction.REMOVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$equalizer$ui$HideState[HandleDropAction.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}

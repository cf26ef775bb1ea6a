/*
 * Builds, once at class load, a table from RemoveState ordinal to case number: REMOVE_IN 1, REMOVE
 * 2, REMOVE_OUT 3, OUT 4. The array is sized by values().length, so every ordinal is in range.
 * Each entry is set in its own try, so a missing constant leaves only its slot at 0, meaning no
 * case.
 */
package equalizer.ui;

public abstract class RemoveStateSwitchMap {
    public static final int[] $SwitchMap$equalizer$ui$RemoveState;

    static {
        $SwitchMap$equalizer$ui$RemoveState = new int[RemoveState.values().length];
        try {
            $SwitchMap$equalizer$ui$RemoveState[RemoveState.REMOVE_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$equalizer$ui$RemoveState[RemoveState.REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$equalizer$ui$RemoveState[RemoveState.REMOVE_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$equalizer$ui$RemoveState[RemoveState.OUT.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}

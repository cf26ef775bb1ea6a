package app.enums;

import app.ui.SizeMode;

public abstract class ModeSwitchMap {

    /**
     * Maps SizeMode ordinals to switch cases 1 and 2; a constant missing at runtime is skipped and
     * its slot stays 0.
     */
    public static final int[] $SwitchMap$app$ui$SizeMode;

    static {
        int[] map = new int[SizeMode.values().length];
        try {
            map[SizeMode.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SizeMode.SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ui$SizeMode = map;
    }
}

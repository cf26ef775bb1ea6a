package app.enums;

import knob.model.KnobShapeType;

public abstract class ModeSwitchMap {

    /**
     * Maps KnobShapeType ordinals to switch cases 1 and 2; a constant missing at runtime is skipped and
     * its slot stays 0.
     */
    public static final int[] $SwitchMap$app$ui$SizeMode;

    static {
        int[] map = new int[KnobShapeType.values().length];
        try {
            map[KnobShapeType.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[KnobShapeType.SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ui$SizeMode = map;
    }
}

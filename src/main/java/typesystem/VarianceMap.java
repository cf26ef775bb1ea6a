/*
 * Precomputes a table from Variance ordinals to switch case numbers 1 to 3, built once when the
 * class loads.
 */
package typesystem;

import app.conflict.Variance;

public abstract class VarianceMap {

    /**
     * Maps each Variance constant to its index in a switch.
     */
    public static final int[] $SwitchMap$app$conflict$Variance;

    static {
        int[] is = new int[Variance.values().length];
        // Each assignment is guarded separately, so a constant missing at run time leaves its slot
        // 0 instead of failing class initialization.
        try {
            is[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Variance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Variance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$conflict$Variance = is;
    }
}

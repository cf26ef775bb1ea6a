package animation.shape;

import property.constants.JsonOptions;

public abstract class StrokeNames {
    /**
     * Key order matters: selectName reports a match by its position here.
     */
    public static final JsonOptions NAMES = JsonOptions.of("nm", "c", "o", "fillEnabled", "r", "hd");
}

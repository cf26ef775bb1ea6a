/*
 * Holds one shared JsonOptions built from five short JSON key names.
 */
package animation.shape;

import property.constants.JsonOptions;

public abstract class RectangleNames {
    public static final JsonOptions NAMES = JsonOptions.of("nm", "p", "s", "r", "hd");
}

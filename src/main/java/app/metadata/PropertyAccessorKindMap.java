/*
 * Lookup table, built once, from CallableKind ordinal to case number: PROPERTY 1, PROPERTY_GETTER
 * 2, PROPERTY_SETTER 3; any other CallableKind stays 0.
 */
package app.metadata;

public abstract class PropertyAccessorKindMap {
    public static final int[] $SwitchMap$app$metadata$CallableKind;

    static {
        int[] map = new int[CallableKind.values().length];
        try {
            map[CallableKind.PROPERTY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CallableKind.PROPERTY_GETTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CallableKind.PROPERTY_SETTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$metadata$CallableKind = map;
    }
}

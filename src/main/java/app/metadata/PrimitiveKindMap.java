/*
 * Lookup table from ProtoValueType ordinal to case number, built once in the static initializer.
 */
package app.metadata;

import app.proto.ProtoValueType;

public abstract class PrimitiveKindMap {
    public static final int[] $SwitchMap$app$proto$ProtoValueType;

    static {
        // One slot for each runtime constant; constants not listed keep 0 and so match no numbered
        // case.
        int[] map = new int[ProtoValueType.values().length];
        // If a listed constant is absent at run time, the NoSuchFieldError is caught and only that
        // slot stays 0.
        try {
            map[ProtoValueType.BYTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.CHAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.INT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.LONG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.FLOAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.DOUBLE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.BOOLEAN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.STRING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.CLASS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.ENUM.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.ANNOTATION.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtoValueType.ARRAY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // Numbers follow the listed order, from BYTE 1 through ARRAY 13; for example, a DOUBLE
        // value reads 7.
        $SwitchMap$app$proto$ProtoValueType = map;
    }
}

// Stand-in for the host's (SystemUI) volume-panel row: one stream's slider as the panel state
// carries it. An immutable value with a builder; unset values read false, 0 and null.
package com.samsung.systemui.splugins.volume;

import java.util.EnumMap;

public final class VolumePanelRow {
    public enum BooleanStateKey {
        VISIBILITY,
        DYNAMIC,
        ICON_CLICKABLE,
        ICON_ENABLED,
        MUTED,
        ROUTED_TO_BLUETOOTH,
        SLIDER_ENABLED
    }

    public enum IntegerStateKey {
        REAL_LEVEL,
        LEVEL_MIN,
        LEVEL_MAX,
        EAR_PROTECT_LEVEL,
        ICON_TYPE
    }

    public enum StringStateKey {
        DUAL_BT_DEVICE_ADDRESS,
        SMART_VIEW_LABEL
    }

    private final int streamType;
    private final EnumMap<BooleanStateKey, Boolean> booleans;
    private final EnumMap<IntegerStateKey, Integer> integers;
    private final EnumMap<StringStateKey, String> strings;

    private VolumePanelRow(Builder builder) {
        streamType = builder.streamType;
        booleans = new EnumMap<>(builder.booleans);
        integers = new EnumMap<>(builder.integers);
        strings = new EnumMap<>(builder.strings);
    }

    public int getStreamType() {
        return streamType;
    }

    public boolean isEnabled(BooleanStateKey key) {
        Boolean value = booleans.get(key);
        return value != null && value;
    }

    public int getIntegerValue(IntegerStateKey key) {
        Integer value = integers.get(key);
        return value == null ? 0 : value;
    }

    public String getStringValue(StringStateKey key) {
        return strings.get(key);
    }

    public static final class Builder {
        private final int streamType;
        private final EnumMap<BooleanStateKey, Boolean> booleans = new EnumMap<>(BooleanStateKey.class);
        private final EnumMap<IntegerStateKey, Integer> integers = new EnumMap<>(IntegerStateKey.class);
        private final EnumMap<StringStateKey, String> strings = new EnumMap<>(StringStateKey.class);

        public Builder(int streamType) {
            this.streamType = streamType;
        }

        public Builder(VolumePanelRow row) {
            streamType = row.streamType;
            booleans.putAll(row.booleans);
            integers.putAll(row.integers);
            strings.putAll(row.strings);
        }

        public Builder setEnabled(BooleanStateKey key, boolean value) {
            booleans.put(key, value);
            return this;
        }

        public Builder setIntegerValue(IntegerStateKey key, int value) {
            integers.put(key, value);
            return this;
        }

        public Builder setStringValue(StringStateKey key, String value) {
            strings.put(key, value);
            return this;
        }

        public VolumePanelRow build() {
            return new VolumePanelRow(this);
        }
    }
}

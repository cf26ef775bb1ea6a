// Stand-in for the vendor settings-cell SDK ("gtscell"): builds the GtsItem of one cell.
package com.samsung.android.gtscell.data;

import java.util.HashMap;
import java.util.Map;

public final class GtsItemBuilder {
    private final String key;
    private Object value;
    private final Map<String, String> tags = new HashMap<>();

    public GtsItemBuilder(String key) {
        this.key = key;
    }

    public GtsItemBuilder setBoolean(boolean value) {
        this.value = value;
        return this;
    }

    public GtsItemBuilder setInt(int value) {
        this.value = value;
        return this;
    }

    public GtsItemBuilder setText(String value) {
        this.value = value;
        return this;
    }

    public GtsItemBuilder setTag(String name, String value) {
        tags.put(name, value);
        return this;
    }

    public GtsItem build() {
        return new GtsItem(key, value, tags);
    }
}

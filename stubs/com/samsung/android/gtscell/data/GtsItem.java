// Stand-in for the vendor settings-cell SDK ("gtscell"): one setting as the host stores and
// restores it: its key, its typed value (Boolean, Integer, String ...) and text tags. Travels to
// and from the host as a Bundle.
package com.samsung.android.gtscell.data;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class GtsItem {
    private final String key;
    private final Object typedValue;
    private final Map<String, String> tags;

    public GtsItem(String key, Object typedValue, Map<String, String> tags) {
        this.key = key;
        this.typedValue = typedValue;
        this.tags = tags == null ? new HashMap<>() : tags;
    }

    public String getKey() {
        return key;
    }

    public Object getTypedValue() {
        return typedValue;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        if (typedValue instanceof Boolean) {
            bundle.putBoolean("value", (Boolean) typedValue);
        } else if (typedValue instanceof Integer) {
            bundle.putInt("value", (Integer) typedValue);
        } else if (typedValue instanceof Float) {
            bundle.putFloat("value", (Float) typedValue);
        } else if (typedValue != null) {
            bundle.putString("value", typedValue.toString());
        }
        Bundle tagBundle = new Bundle();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            tagBundle.putString(tag.getKey(), tag.getValue());
        }
        bundle.putBundle("tags", tagBundle);
        return bundle;
    }

    @SuppressWarnings("deprecation")
    public static GtsItem fromBundle(Bundle bundle) {
        Map<String, String> tags = new HashMap<>();
        Bundle tagBundle = bundle.getBundle("tags");
        if (tagBundle != null) {
            for (String name : tagBundle.keySet()) {
                tags.put(name, tagBundle.getString(name));
            }
        }
        return new GtsItem(bundle.getString("key"), bundle.get("value"), tags);
    }
}

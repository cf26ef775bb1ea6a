// Stand-in for the vendor floating-feature table (com.samsung.android.feature.SemFloatingFeature),
// which lists a device's vendor features. A device without the vendor extras has none: every
// boolean is false, every int -1 and every string empty.
package com.samsung.android.feature;

public class SemFloatingFeature {

    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public int getInt(String key) {
        return -1;
    }

    public String getString(String key) {
        return "";
    }
}

/*
 * Uses the same three-map layout as AppVolumeStore but keyed by VolumeKey, VolumeStringKey and
 * VolumeFlag, and its getters fall back to -1, null or false when a key is absent.
 */
package app.volume.animation;

import java.util.HashMap;
import java.util.List;

public final class VolumeSettingsStore {

    public VolumeAction action;
    /**
     * Nothing here creates these maps; they must be assigned before any getter runs.
     */
    public HashMap booleanValues;
    public HashMap intValues;
    public HashMap stringValues;
    public List list;

    /**
     * Values are cast on read, so a map holding the wrong type for a key throws
     * ClassCastException, and a stored -1 reads the same as a missing key.
     */
    public final int getInt(VolumeKey key) {
        int intValue = -1;
        if (this.intValues.containsKey(key)) {
            intValue = ((Integer)intValues.get(key)).intValue();
        }
        return intValue;
    }

    public final String getString(VolumeStringKey key) {
        String string = null;
        if (this.stringValues.containsKey(key)) {
            string = (String)stringValues.get(key);
        }
        return string;
    }

    public final boolean getBoolean(VolumeFlag key) {
        boolean z = false;
        if (this.booleanValues.containsKey(key)) {
            z = ((Boolean)booleanValues.get(key)).booleanValue();
        }
        return z;
    }
}

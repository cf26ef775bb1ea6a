package app.model.parcel;

import device.DeviceUtils;
import entries.EntryList;

/**
 * Entries are built once from values() at class load, and getEntries returns that same instance.
 */
public enum EffectType {
    BLOB_BUBBLE,
    METABALL_PURPLE,
    PRISM_LIGHT,
    METABALL_SCREW,
    METABALL_BLUE_LIGHT,
    METABALL_ICECREAM,
    GRADIENT_DISO,
    GRADIENT_VERTICAL_LINE,
    GRADATION_RIPPLE,
    WARP_LIQUID;

    private static final EntryList ENTRIES = DeviceUtils.entriesOf(values());

    public static EntryList getEntries() {
        return ENTRIES;
    }
}

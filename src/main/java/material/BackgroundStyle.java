package material;

import enums.EntryList;
import util.DeviceUtils;

public enum BackgroundStyle {
    MESH,
    ACRYLIC;

    /**
     * Built once from values() when the class loads. getEntries always returns this same list.
     */
    private static final EntryList entries = DeviceUtils.entriesOf(values());

    public static EntryList getEntries() {
        return entries;
    }
}

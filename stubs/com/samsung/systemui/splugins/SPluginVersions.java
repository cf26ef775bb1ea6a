// Stand-in for the host's (SystemUI) table of plug-in API versions. The app reads
// VERSION_VOLUME_STAR by reflection from the host's APK (app.audio.device.SpluginVersionUtil).
package com.samsung.systemui.splugins;

public final class SPluginVersions {
    /** The volume-panel plug-in API version this stand-in host speaks (RaltaTix.VERSION). */
    public static final int VERSION_VOLUME_STAR = 3000;

    private SPluginVersions() {
    }
}

// Stand-in for the host's (SystemUI) plug-in base interface, which is not available outside the
// host. Written from what the project's plug-in (RaltaTixImpl) overrides and what the host calls.
package com.samsung.systemui.splugins;

public interface SPlugin {
    int getVersion();

    /** Called by the host when it unloads the plug-in, after stop(). */
    default void onDestroy() {
    }
}

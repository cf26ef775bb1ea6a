// Stand-in for the host's (SystemUI) volume-panel subscription handle.
package com.samsung.systemui.splugins.volume;

public interface VolumeDisposable {
    void dispose();
}

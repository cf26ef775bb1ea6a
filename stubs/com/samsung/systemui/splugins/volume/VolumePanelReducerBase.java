// Stand-in for the host's (SystemUI) volume-panel reducer type: turns an action and the current
// panel state into the next state. The host's own reducer and the app's CustomVolumeReducer (which
// chains to the host's) implement it.
package com.samsung.systemui.splugins.volume;

public interface VolumePanelReducerBase {
    VolumePanelState reduce(VolumePanelAction action, VolumePanelState state);
}

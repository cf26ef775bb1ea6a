// Stand-in for the host's (SystemUI) volume-panel observer interface: receives each value an
// observable publishes (panel states from a store, actions from the panel).
package com.samsung.systemui.splugins.volume;

public interface VolumeObserver<T> {
    void onChanged(T value);
}

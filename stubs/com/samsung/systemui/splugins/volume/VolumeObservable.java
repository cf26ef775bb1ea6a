// Stand-in for the host's (SystemUI) volume-panel observable: a source of values (panel states or
// actions) that observers subscribe to.
package com.samsung.systemui.splugins.volume;

public interface VolumeObservable<T> {
    VolumeDisposable subscribe(VolumeObserver<T> observer);
}

// Stand-in for the host's (SystemUI) volume-panel subscription: disposing it takes the observer
// out of the observable's observer collection.
package com.samsung.systemui.splugins.volume;

import java.util.Collection;

public class VolumeUnsubscriber<T> implements VolumeDisposable {
    private final Collection<VolumeObserver<T>> observers;
    private final VolumeObserver<T> observer;

    public VolumeUnsubscriber(Collection<VolumeObserver<T>> observers, VolumeObserver<T> observer) {
        this.observers = observers;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        observers.remove(observer);
    }
}

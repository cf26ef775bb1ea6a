package views;

import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

/**
 * Ties one observer (a row, dialog or the plug-in itself) to the panel store: subscribe() starts
 * its state updates, unsubscribe() ends them, dispatch() sends an action to the store. The store
 * may be set after construction; an interactor built without an observer only dispatches.
 */
public final class StoreInteractor {
    private final VolumeObserver<VolumePanelState> observer;
    public PanelCallback callback;
    private VolumeDisposable subscription;

    public StoreInteractor() {
        this(null, null);
    }

    @SuppressWarnings("unchecked")
    public StoreInteractor(VolumeObserver<?> observer, PanelCallback callback) {
        this.observer = (VolumeObserver<VolumePanelState>) observer;
        this.callback = callback;
    }

    /**
     * A second subscribe replaces the first, so the observer is never registered twice.
     */
    public void subscribe() {
        unsubscribe();
        if (observer != null && callback != null) {
            subscription = callback.subscribe(observer);
        }
    }

    public void unsubscribe() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * post true hands the action to the store through the main thread's queue; false runs it now.
     */
    public void dispatch(VolumePanelAction action, boolean post) {
        if (callback != null) {
            callback.dispatch(action, post);
        }
    }
}

package start.host;

import android.os.Handler;
import android.os.Looper;

import com.samsung.systemui.splugins.volume.ExtendableVolumePanel;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's volume panel as the plug-in meets it: it sends its actions (panel show, volume key,
 * stream volume change) to the store it is given and keeps the last state of the store it
 * observes. Until a plug-in hands it its own store, and again after restoreToDefaultStore(), that
 * is the host's store. It draws nothing itself.
 */
public class HostVolumePanel implements ExtendableVolumePanel, VolumeObserver<VolumePanelState> {
    /** Written by the plug-in through reflection when it takes the panel over. */
    private int mRaltaTixVersion;
    public final Store defaultStore;
    public VolumeObservable<VolumePanelState> stateObservable;
    public VolumeObserver<VolumePanelAction> actionObserver;
    private VolumeDisposable subscription;
    private VolumePanelState currentState;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HostVolumePanel(VolumePanelReducerBase reducer) {
        defaultStore = new Store(reducer);
        currentState = defaultStore.state;
        restoreToDefaultStore();
    }

    public int getRaltaTixVersion() {
        return mRaltaTixVersion;
    }

    @Override
    public VolumePanelState getVolumePanelCurrentState() {
        return currentState;
    }

    @Override
    public void setStateObservable(VolumeObservable<VolumePanelState> observable) {
        if (subscription != null) subscription.dispose();
        stateObservable = observable;
        subscription = observable.subscribe(this);
    }

    @Override
    public void setActionObserver(VolumeObserver<VolumePanelAction> observer) {
        actionObserver = observer;
    }

    @Override
    public void restoreToDefaultStore() {
        setStateObservable(defaultStore);
        setActionObserver(defaultStore);
    }

    @Override
    public void recreateVolumePanelForNewConfig() {
        // The host's own panel has no views here to rebuild.
    }

    @Override
    public void onChanged(VolumePanelState state) {
        currentState = state;
    }

    public void showPanel(int stream) {
        dispatch(streamAction(VolumePanelAction.ActionType.ACTION_PANEL_SHOW, stream), false);
    }

    public void onVolumeKey(int stream) {
        dispatch(streamAction(VolumePanelAction.ActionType.ACTION_KEY_EVENT, stream), false);
    }

    public void onStreamVolumeChanged(int stream) {
        dispatch(streamAction(VolumePanelAction.ActionType.ACTION_VOLUME_CHANGED, stream), false);
    }

    private static VolumePanelAction streamAction(VolumePanelAction.ActionType type, int stream) {
        return new VolumePanelAction.Builder(type).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream).build();
    }

    /** The plug-in calls this through reflection, with exactly this signature, without making it accessible. */
    public void dispatch(VolumePanelAction action, boolean post) {
        if (post) {
            handler.post(() -> actionObserver.onChanged(action));
        } else {
            actionObserver.onChanged(action);
        }
    }

    /** The host's own store: runs the host reducer and publishes each state it does not hold back. */
    public static final class Store implements VolumeObservable<VolumePanelState>, VolumeObserver<VolumePanelAction> {
        private final VolumePanelReducerBase reducer;
        private final List<VolumeObserver<VolumePanelState>> observers = new CopyOnWriteArrayList<>();
        VolumePanelState state = new VolumePanelState.Builder().build();

        Store(VolumePanelReducerBase reducer) {
            this.reducer = reducer;
        }

        @Override
        public VolumeDisposable subscribe(VolumeObserver<VolumePanelState> observer) {
            observers.add(observer);
            return new VolumeUnsubscriber<>(observers, observer);
        }

        @Override
        public void onChanged(VolumePanelAction action) {
            state = reducer.reduce(action, state);
            if (state.getStateType() == VolumePanelState.StateType.STATE_NO_DISPATCH) return;
            for (VolumeObserver<VolumePanelState> observer : observers) observer.onChanged(state);
        }
    }
}

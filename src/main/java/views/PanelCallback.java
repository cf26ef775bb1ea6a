package views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.systemui.splugins.volume.RaltaTixDependency;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeMiddleware;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audio.device.SpluginVersionUtil;
import app.middleware.AppVolumeController;
import app.middleware.AvSyncMiddleware;
import app.middleware.SoundAssistantMiddleware;
import app.volume.animation.ServiceLocator;
import app.volume.reducer.CustomVolumeReducer;

/**
 * The plug-in's panel store, put in place of the host panel's own: the host panel observes its
 * states (VolumeObservable) and sends it its actions (VolumeObserver). Each action runs through
 * the middlewares, then CustomVolumeReducer, which hands what it does not finish to the host's
 * reducer; the middlewares then see the new state, and the observers get it unless it is
 * STATE_NO_DISPATCH.
 */
public class PanelCallback implements VolumeObservable<VolumePanelState>, VolumeObserver<VolumePanelAction> {
    public VolumePanelState currentState;
    private final List<VolumeObserver<VolumePanelState>> observers = new CopyOnWriteArrayList<>();
    private final List<VolumeMiddleware> middlewares;
    private final VolumePanelReducerBase reducer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PanelCallback(Context context, RaltaTixDependency deps, ServiceLocator locator) {
        currentState = deps.getVolumePanel().getVolumePanelCurrentState();
        middlewares = Arrays.asList(
                new AppVolumeController(deps, locator),
                new AvSyncMiddleware(locator),
                new SoundAssistantMiddleware(locator));
        reducer = new CustomVolumeReducer(deps.getVolumePanelReducer(),
                (SpluginVersionUtil) locator.getInstance(SpluginVersionUtil.class));
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelState> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }

    /**
     * Actions from the host panel.
     */
    @Override
    public void onChanged(VolumePanelAction action) {
        dispatch(action, false);
    }

    @SuppressWarnings("unchecked")
    public void dispatch(VolumePanelAction action, boolean post) {
        if (post) {
            handler.post(() -> dispatch(action, false));
            return;
        }
        VolumePanelAction applied = action;
        for (VolumeMiddleware middleware : middlewares) {
            applied = (VolumePanelAction) middleware.apply(applied);
        }
        VolumePanelState state = reducer.reduce(applied, currentState);
        currentState = state;
        for (VolumeMiddleware middleware : middlewares) {
            middleware.applyState(state);
        }
        if (state.getStateType() == VolumePanelState.StateType.STATE_NO_DISPATCH) {
            return;
        }
        for (VolumeObserver<VolumePanelState> observer : observers) {
            observer.onChanged(state);
        }
    }
}

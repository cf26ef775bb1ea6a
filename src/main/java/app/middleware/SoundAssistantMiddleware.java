/*
 * Volume-panel middleware with two entry points: apply transforms actions, and applyState reacts
 * to panel states. A configuration-change action gets a new custom store that records whether the
 * UI mode changed. Slider-tracking stops and seekbar events trigger haptic feedback through the
 * device store, and an EQ click builds the equalizer layout. States only cause side effects: the
 * floating-button broadcast or service start, gated by a static reload flag, and the launch of the
 * Sound Assistant main activity. The context and the bridge are fetched from the service locator
 * on first use and then cached.
 */
package app.middleware;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.systemui.splugins.volume.VolumeMiddleware;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.audio.FloatingButtonIntents;
import collections.Maps;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.ModeFlag;
import app.volume.animation.ServiceLocator;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeFlag;
import app.volume.animation.VolumeSettingsStore;
import app.volume.animation.RaltaTixBridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Reacts to panel actions and states: refreshes device data, opens the equalizer panel, reports
 * UI-mode changes, and starts Sound Assistant or the floating button service.
 */
public final class SoundAssistantMiddleware implements VolumeMiddleware
{
    public final ServiceLocator registry;
    /**
     * The reference is weak, so the context is not kept alive; it is created only once, so after
     * the context is collected getContext returns null from then on.
     */
    public WeakReference<Context> contextRef;
    public RaltaTixBridge appComponents;

    public SoundAssistantMiddleware(ServiceLocator registry) {
        this.registry = registry;
    }

    public final Context getContext() {
        if (contextRef == null) {
            contextRef = new WeakReference<>(
                    (Context) registry.getInstance(Context.class)
            );
        }
        // This can return null, which is why both state branches that use the result check for
        // null.
        return contextRef.get();
    }

    /**
     * The registry is queried only while the cached field is still null; later calls reuse the
     * same bridge.
     */
    public final RaltaTixBridge getAppComponents() {
        if (appComponents == null) {
            appComponents = (RaltaTixBridge) registry.getInstance(RaltaTixBridge.class);
        }
        return appComponents;
    }

    @Override
    public final Object apply(Object input) {
        VolumePanelAction action = (VolumePanelAction) input;

        switch (action.getActionType()) {
            case ACTION_CONFIGURATION_CHANGED: {
                VolumePanelAction.Builder builder = new VolumePanelAction.Builder(action);

                // Any custom store the incoming action carried is replaced rather than copied;
                // only the UI-mode flag is carried forward.
                VolumeSettingsStore store = new VolumeSettingsStore();
                store.intValues = new HashMap<>();
                store.booleanValues = new HashMap<>();
                store.stringValues = Maps.newMap();
                // allocated but never stored
                new HashMap<>();
                store.action = VolumeAction.ACTION_CONFIGURATION_CHANGED;

                // The bridge's mode flag is copied into the store's boolean map under the matching
                // VolumeFlag key.
                boolean isUiModeChanged = getAppComponents().checkState(
                        ModeFlag.IS_UI_MODE_CHANGED
                );
                store.booleanValues.put(VolumeFlag.IS_UI_MODE_CHANGED, isUiModeChanged);

                return builder
                        .setCustomAction(store)
                        .build();
            }
            case ACTION_STOP_SLIDER_TRACKING: {
                getAppComponents().getDeviceStore().performHapticFeedback();

                return action;
            }
            case ACTION_CUSTOM: {

                // This branch assumes a custom store is present; a null one throws
                // NullPointerException when its action field is read.
                VolumeSettingsStore store = (VolumeSettingsStore) action.getCustomAction();

                // Custom actions not listed here cause no effect, and the action is still returned
                // unchanged.
                switch (store.action) {

                    case ACTION_SEEKBAR_HAPTIC_FEEDBACK: {
                        getAppComponents().getDeviceStore().performHapticFeedback();
                        break;
                    }
                    case ACTION_SET_APP_SLIDER_TRACKING: {
                        boolean isAppVolumeTracking = store.getBoolean(
                                VolumeFlag.APP_VOLUME_TRACKING
                        );

                        // Haptic feedback when app-volume tracking ends, as on
                        // ACTION_STOP_SLIDER_TRACKING, not while it continues.
                        if (!isAppVolumeTracking) {
                            getAppComponents().getDeviceStore().performHapticFeedback();
                        }
                        break;
                    }
                    case ACTION_EQ_BUTTON_CLICKED: {
                        getAppComponents().getEffectStore().initEqLayout2();
                        break;
                    }

                }

                break;
            }
        }

        // Every action except a configuration change leaves apply as the same object it arrived
        // as.
        return action;
    }

    @Override
    public final void applyState(Object state) {
        // The cast is unchecked, so the state must be a VolumePanelState.
        VolumePanelState panelState = (VolumePanelState) state;

        switch (panelState.getStateType()) {
            case STATE_SHOW: {
                // A static flag gates the broadcast; when it is false, showing the panel does
                // nothing here.
                if (FloatingButtonIntents.reloadFloatingButton) {
                    Context context = getContext();
                    if (context != null) {
                        context.sendBroadcast(
                                FloatingButtonIntents.enableFloatingButtonIntent
                        );
                    }
                }
                break;
            }
            case STATE_CUSTOM: {
                // Custom states must carry an AppVolumeStore, or this cast throws
                // ClassCastException.
                AppVolumeStore appVolumeStore = (AppVolumeStore) panelState.getCustomState();
                switch (appVolumeStore.state) {
                    case STATE_SETTINGS_BUTTON_CLICKED: {
                        Intent intent = new Intent();
                        // An explicit component targets the Sound Assistant main activity directly
                        // instead of relying on intent resolution.
                        intent.setComponent(new ComponentName(
                                "com.samsung.android.soundassistant",
                                "com.samsung.android.soundassistant.activities.MainActivity"
                        ));
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                        intent.setFlags(335544320);
                        // The activity starts from the sound store's context rather than
                        // getContext, so no null check applies on this path.
                        getAppComponents().getSoundStore().context.startActivity(intent);
                        break;
                    }
                }
                break;
            }
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED: {
                if (FloatingButtonIntents.reloadFloatingButton) {
                    Context context = getContext();
                    if (context != null) {
                        // Any exception from starting the foreground service is printed and
                        // swallowed, so handling the dismiss state still completes.
                        try {
                            context.startForegroundService(
                                    FloatingButtonIntents.floatingButtonServiceIntent
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // Every other state type is ignored.
            default: {
                // do nothing
                break;
            }
        }
    }
}

/*
 * Volume-panel middleware that carries the AV sync level in both directions. When the panel shows,
 * it reads the current level through the bridge and adds it to the action's custom store. On a
 * custom set-AV-sync action, it sends the level to the audio manager as a parameter and records it
 * in the settings store, tagged with the device address. The bridge is fetched from the service
 * locator on first use and cached in a field. Actions of any other type are returned unchanged.
 */
package app.middleware;

import com.samsung.systemui.splugins.volume.VolumeMiddleware;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

import java.util.HashMap;

import app.audio2.TaggedValue;
import collections.Maps;
import app.volume.animation.ServiceLocator;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumePanelField;
import app.volume.animation.VolumeSettingsStore;
import app.volume.animation.RaltaTixBridge;
import app.volume.animation.VolumeStringKey;

public final class AvSyncMiddleware implements VolumeMiddleware {

    public final ServiceLocator registry;
    /**
     * Cached bridge, null until the first show or set-AV-sync action; both branches fill it from
     * the registry only while it is still null.
     */
    public RaltaTixBridge appComponents;

    public AvSyncMiddleware(ServiceLocator registry) {
        this.registry = registry;
    }

    @Override
    public final Object apply(Object input) {
        // The cast is unchecked, so an input that is not a VolumePanelAction throws
        // ClassCastException.
        VolumePanelAction action = (VolumePanelAction) input;

        switch (action.getActionType()) {
            case ACTION_PANEL_SHOW: {

                if (appComponents == null) {
                    appComponents = (RaltaTixBridge) registry.getInstance(RaltaTixBridge.class);
                }

                // The dispatched value is cast to Integer and later stored as is, so a null result
                // is put into the map as null.
                Integer level = (Integer) appComponents.dispatch(
                        VolumePanelField.AV_SYNC_LEVEL
                );

                // This can be null when the show action carries no custom store, and then the
                // fresh store built below is used.
                VolumeSettingsStore originalAction = (VolumeSettingsStore) action.getCustomAction();

                // The fresh store starts with empty maps and ACTION_NONE, so there is always a map
                // to receive the level, even without an incoming store.
                VolumeSettingsStore store = new VolumeSettingsStore();
                store.intValues = new HashMap<>();
                store.booleanValues = new HashMap<>();
                store.stringValues = Maps.newMap();
                // allocated but never stored
                new HashMap<>();
                store.action = VolumeAction.ACTION_NONE;

                if (originalAction != null) {
                    // the copy shares the maps of the incoming action
                    store.action = originalAction.action;
                    store.list = originalAction.list;
                    store.intValues = originalAction.intValues;
                    store.stringValues = originalAction.stringValues;
                    store.booleanValues = originalAction.booleanValues;
                }

                // When an incoming store exists, this writes into its shared map, so the original
                // action's store also gains the level.
                store.intValues.put(VolumeKey.AV_SYNC_LEVEL, level);

                // The new action is built from the original one, with only the custom store
                // replaced.
                return new VolumePanelAction.Builder(action)
                        .setCustomAction(store)
                        .build();
            }

            case ACTION_CUSTOM: {

                // This branch assumes a custom store is present; a null one makes reading its
                // action field throw NullPointerException.
                VolumeSettingsStore customStore = (VolumeSettingsStore) action.getCustomAction();

                switch (customStore.action) {
                    case ACTION_SET_AV_SYNC: {
                        String deviceAddress = customStore.getString(
                                VolumeStringKey.AV_SYNC_ADDRESS
                        );
                        int avSyncLevel = customStore.getInt(VolumeKey.AV_SYNC_LEVEL);

                        if (appComponents == null) {
                            appComponents = (RaltaTixBridge) registry.getInstance(RaltaTixBridge.class);
                        }

                        // The level is sent as a key=value parameter string; for example, level 3
                        // becomes g_a2dp_av_sync=3.
                        appComponents.getAudioHolder().audioManager.setParameters(
                                "g_a2dp_av_sync=" + avSyncLevel
                        );

                        // The address is paired with the level so the saved setting belongs to
                        // that device.
                        TaggedValue taggedValue = new TaggedValue(
                                deviceAddress,
                                avSyncLevel
                        );
                        appComponents.getSettingsStore().putSetting(
                                taggedValue,
                                "raltatix_change_set_av_sync"
                        );
                    }
                }

                // The action is returned unchanged, because this branch only has side effects.
                return action;
            }
        }

        return action;
    }
}

/*
 * Routes a click on an app volume row to one of two behaviours, chosen by an integer type fixed at
 * construction. Type 0 hands the click to the row's own icon-click handler. Any other type builds
 * a custom panel action carrying the pin-toggle action, the row's uid and its output device, and
 * dispatches it through the row's touch handler.
 */
package app.appvolume;

import android.view.View;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView;

import java.util.HashMap;

import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;
import views.StoreInteractor;

public final class AppVolumeClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means icon click, and every other value means pin toggle.
     */
    public final int type;
    public final AppVolumeRowView rowView;

    public AppVolumeClickListener(AppVolumeRowView appVolumeRowView, int type) {
        this.type = type;
        this.rowView = appVolumeRowView;
    }

    @Override
    public final void onClick(View view) {
        AppVolumeRowView appVolumeRowView = this.rowView;
        switch (this.type) {
            case 0:
                int index = AppVolumeRowView.defaultIndex;
                appVolumeRowView.sendIconClickedAction();
                break;
            default:
                StoreInteractor storeInteractor = appVolumeRowView.touchHandler;
                VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
                VolumePanelAction.BooleanStateKey booleanStateKey = VolumePanelAction.BooleanStateKey.FROM_OUTSIDE;
                // The FROM_OUTSIDE state is set to true on the same builder that later receives
                // the payload, so the built action carries both.
                VolumePanelAction.Builder enabledActions = builder.setEnabled(booleanStateKey, true);
                VolumeAction volumeAction = VolumeAction.ACTION_PIN_TOGGLE_BUTTON_CLICKED;
                VolumeSettingsStore volumeSettingsStore = new VolumeSettingsStore();
                // All three maps must exist before the puts below, because they write into
                // intValues directly.
                volumeSettingsStore.intValues = new HashMap<>();
                volumeSettingsStore.booleanValues = new HashMap<>();
                volumeSettingsStore.stringValues = Maps.newMap();
                new HashMap<>();
                volumeSettingsStore.action = volumeAction;
                VolumeKey volumeKey = VolumeKey.UID;
                int uid = appVolumeRowView.uid;
                // The uid and output device go into intValues under UID and OUTPUT_DEVICE, so the
                // dispatched payload says which row and device were toggled.
                volumeSettingsStore.intValues.put(volumeKey, uid);
                VolumeKey volumeKey2 = VolumeKey.OUTPUT_DEVICE;
                int outputDevice = appVolumeRowView.outputDevice;
                volumeSettingsStore.intValues.put(volumeKey2, outputDevice);
                VolumePanelAction build = enabledActions.setCustomAction(volumeSettingsStore).build();
                // The second argument is false, matching the progress and start-tracking
                // dispatches in the app seek bar listener.
                storeInteractor.dispatch(build, false);
                break;
        }
    }
}

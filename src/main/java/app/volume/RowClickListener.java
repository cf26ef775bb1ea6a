/*
 * Handles clicks on an AppDualVolumeRowView, and kind chooses the action. Kind 0 forwards to the
 * row's dispatchIconClick. Any other kind reports a pin toggle button click: it builds a custom
 * VolumePanelAction flagged FROM_OUTSIDE whose VolumeSettingsStore carries the row's uid and
 * output device, and sends it through the row's panelDispatcher.
 */
package app.volume;

import android.view.View;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;

import java.util.HashMap;

import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;
import views.StoreInteractor;

public final class RowClickListener implements View.OnClickListener {

    public final int kind;

    public final AppDualVolumeRowView view;

    public RowClickListener(AppDualVolumeRowView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            {
                this.view.dispatchIconClick();
                break;
            }
            default:
            {
                // panelDispatcher is read at click time, so the row must have it set before a
                // click arrives.
                StoreInteractor provider = this.view.panelDispatcher;
                VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true);
                VolumeAction actionType = VolumeAction.ACTION_PIN_TOGGLE_BUTTON_CLICKED;
                VolumeSettingsStore customAction = new VolumeSettingsStore();
                // All three value maps are created before use; only intValues receives entries
                // here.
                customAction.intValues = new HashMap<>();
                customAction.booleanValues = new HashMap<>();
                customAction.stringValues = Maps.newMap();
                new HashMap<>();
                customAction.action = actionType;
                customAction.intValues.put(VolumeKey.UID, this.view.uid);
                customAction.intValues.put(VolumeKey.OUTPUT_DEVICE, this.view.outputDevice);
                provider.dispatch(builder.setCustomAction(customAction).build(), false);
            }
        }
    }

}

/*
 * Each click builds a fresh custom action carrying ACTION_EXPAND_FUNCTION_BUTTON_CLICKED and hands
 * it to the dialog's action handler, so repeated clicks never share a store.
 */
package app.graphics;

import android.view.View;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

import java.util.HashMap;

import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;

/**
 * Click listener of the expanded volume dialog (kind 1: the function button): asks the store to
 * open or close the function panel.
 */
public final class StepPanelListener implements View.OnClickListener {

    public final VolumeExpandDialog dialog;
    public final int kind;

    public StepPanelListener(VolumeExpandDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The three value maps start empty, so the action carries no int, boolean or string
        // values.
        VolumeSettingsStore settingsStore = new VolumeSettingsStore();
        settingsStore.intValues = new HashMap();
        settingsStore.booleanValues = new HashMap();
        settingsStore.stringValues = Maps.newMap();
        settingsStore.action = VolumeAction.ACTION_EXPAND_FUNCTION_BUTTON_CLICKED;
        // FROM_OUTSIDE is set as in ExpandDialogLauncher's expand button, and both dispatches pass
        // false.
        VolumePanelAction action = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .setCustomAction(settingsStore).build();
        dialog.actionHandler.dispatch(action, false);
    }
}

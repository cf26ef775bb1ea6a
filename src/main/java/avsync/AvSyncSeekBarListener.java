/*
 * Turns drags of the AV-sync bar into a signed level held in syncLevel. That level starts from the
 * row's stored level and is written back to row.level on release. Touch start and release each
 * dispatch a custom panel action built from a fresh store.
 */
package avsync;

import android.content.Intent;
import android.widget.SeekBar;

import com.samsung.systemui.raltatix.view.expand.avsync.AvSyncRowView;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

import java.util.HashMap;

import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeSettingsStore;
import app.volume.animation.VolumeStringKey;

/**
 * The AV-sync slider of the expanded panel: the level is measured from the bar's centre; a touch
 * asks the store for haptic feedback, and letting go sends the device's new level to the store,
 * snaps the bar to the rounded level and tells the app.
 */
public final class AvSyncSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AvSyncRowView row;
    public int syncLevel;

    public AvSyncSeekBarListener(AvSyncRowView row) {
        this.row = row;
        // Seeding from the row means a release with no user drag sends the row's current level
        // back unchanged.
        this.syncLevel = row.level;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Programmatic progress changes, such as the snap on release, are ignored so they
            // cannot overwrite the user's level. With centerOffset 50, progress 70 gives 20 and
            // progress 30 gives -20.
            syncLevel = progress - row.centerOffset;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.isPressed()) {
            row.volumeSubscription.dispatch(customAction(VolumeAction.ACTION_SEEKBAR_HAPTIC_FEEDBACK), false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The store carries both the row's address and the level, so the level is tied to that
        // device.
        VolumeSettingsStore store = newStore(VolumeAction.ACTION_SET_AV_SYNC);
        store.stringValues.put(VolumeStringKey.AV_SYNC_ADDRESS, row.address);
        store.intValues.put(VolumeKey.AV_SYNC_LEVEL, syncLevel);
        row.volumeSubscription.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setCustomAction(store).build(), true);
        // row.level is set before the row is handed to roundedProgressOf. The setProgress that
        // follows is not from the user, so syncLevel keeps its value.
        row.level = syncLevel;
        seekBar.setProgress(AvSyncRowView.roundedProgressOf(row));

        Intent avSyncUpdateIntent = new Intent("av_sync_changed");
        avSyncUpdateIntent.putExtra("av_sync_level", syncLevel);
        // Limiting the intent to one package keeps the broadcast from reaching any other app.
        avSyncUpdateIntent.setPackage("com.samsung.android.soundassistant");
        row.pluginContext.sendBroadcast(avSyncUpdateIntent);
    }

    private static VolumeSettingsStore newStore(VolumeAction action) {
        VolumeSettingsStore store = new VolumeSettingsStore();
        // All three maps start empty, so the haptic action sent on touch carries no values.
        store.intValues = new HashMap<>();
        store.booleanValues = new HashMap<>();
        store.stringValues = new HashMap<>();
        store.action = action;
        return store;
    }

    private static VolumePanelAction customAction(VolumeAction action) {
        return new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setCustomAction(newStore(action)).build();
    }
}

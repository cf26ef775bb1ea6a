/*
 * Shared listener for every per-app volume seek bar. Each progress change writes the new volume
 * into the adapter's item, applies it through the volume controller and updates the row's
 * percentage text. On release, the last changed item is saved to the database and announced with a
 * local broadcast. The seek bar's tag, set at bind time, links each bar to its list index.
 */
package app.equalizer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.audio2.AppEntry;
import app.settings.SettingsRescuer;

import com.samsung.android.soundassistant.R;

public final class VolumeSeekBarListener implements SeslSeekBar.OnSeekBarChangeListener {
    public final IndividualVolumeAdapter adapter;
    /**
     * Last item changed; it stays set after release and is replaced by the next change.
     */
    public AppEntry selectedItem;

    public VolumeSeekBarListener(IndividualVolumeAdapter adapter) {
        this.adapter = adapter;
        this.selectedItem = null;
    }

    @Override
    public final void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
        IndividualVolumeAdapter individualVolumeAdapter;
        AppEntry appInfo;

        // Changes on bars that are not currently shown are ignored, so they neither set a volume
        // nor become the selected item.
        if (!seekBar.isShown()) {
            return;
        }
        
        // The tag is the list index, which is the adapter position minus one.
        int position = (Integer) seekBar.getTag();
        individualVolumeAdapter = this.adapter;
        appInfo = (AppEntry) individualVolumeAdapter.items.get(position);
        this.selectedItem = appInfo;
        this.selectedItem.volume = progress;

        // If the controller rejects the uid, the error is logged, and the stored volume and label
        // still update.
        try {
            individualVolumeAdapter.volumeController.setApplicationVolume(this.selectedItem.uid, progress);
        } catch (IllegalArgumentException e) {
            Log.e(individualVolumeAdapter.tag, "Invalid uid: " + this.selectedItem.uid);
        }

        ViewGroup parentView = (ViewGroup) seekBar.getParent();
        TextView txtVolume = parentView.findViewById(R.id.txt_volume);
        // The label is found by id inside the bar's parent; progress 40 shows "40%".
        txtVolume.setText(progress + "%");
    }

    @Override
    public final void onStartTrackingTouch(SeslSeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeslSeekBar seekBar) {
        AppEntry appInfo;
        IndividualVolumeAdapter individualVolumeAdapter;
        Intent updateVolumeIntent;

        appInfo = this.selectedItem;
        // Before the first change there is no item, so nothing is saved or broadcast.
        if (appInfo == null) {
            return;
        }
        
        individualVolumeAdapter = this.adapter;
        individualVolumeAdapter.iconHelper.insertOrUpdateApp(appInfo);
        SettingsRescuer.logEvent("SATP130", "SATE1100", appInfo.packageName);

        // The broadcast carries a true package-change flag and the changed entry, and only
        // receivers registered with LocalBroadcastManager for this action get it.
        updateVolumeIntent = new Intent("ACTION_INTERNAL_UPDATE_VOLUME");
        updateVolumeIntent.putExtra("EXTRA_PACKAGE_CHANGE", true);
        updateVolumeIntent.putExtra("EXTRA_APPINFO", this.selectedItem);

        LocalBroadcastManager.getInstance((Context) individualVolumeAdapter.contextRef.get()).sendBroadcast(updateVolumeIntent);
    }
}

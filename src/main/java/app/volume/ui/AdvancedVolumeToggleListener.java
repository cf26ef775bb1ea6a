package app.volume.ui;

import android.provider.Settings;

import androidx.appcompat.widget.SeslToggleSwitch;

import java.util.ArrayList;

import listeners.OnDividerDragListener;
import listeners.OnStepButtonClickListener;

public final class AdvancedVolumeToggleListener implements SeslToggleSwitch.OnBeforeCheckedChangeListener, OnDividerDragListener, OnStepButtonClickListener {
    public final AdvancedVolumeStepFragment advancedVolumeStepFragment;

    public AdvancedVolumeToggleListener(AdvancedVolumeStepFragment advancedVolumeStepFragment) {
        this.advancedVolumeStepFragment = advancedVolumeStepFragment;
    }

    @Override
    public void refreshList() {
        ArrayList snapshot = advancedVolumeStepFragment.volumeRanges.items;
        snapshot.clear();
        advancedVolumeStepFragment.volumeRanges.items.addAll(snapshot);
    }

    @Override // androidx.appcompat.widget.SeslToggleSwitch.OnBeforeCheckedChangeListener
    public boolean onBeforeCheckedChanged(SeslToggleSwitch seslToggleSwitch, boolean z) {
        // Acts only on a real change, so a repeated callback with the same state does not rewrite
        // the setting.
        if (advancedVolumeStepFragment.switchBar.isChecked() != z) {
            advancedVolumeStepFragment.switchBar.setCheckedInternal(z);
            // The system setting is stored as 1 when on and 0 when off.
            Settings.System.putInt(advancedVolumeStepFragment.settingsHelper.activity, "advanced_volume_step_enabled", z ? 1 : 0);
        }
        return false;
    }
}

/*
 * Links the advanced volume panel to its fragment and to system settings. refreshList replaces the
 * fragment's range list with the panel's current ranges. The toggle callback copies a switch
 * change onto the fragment's switch bar and stores it as 1 or 0 under
 * "advanced_volume_step_enabled" in Settings.System.
 */
package app.volume.ui;

import android.provider.Settings;

import androidx.appcompat.widget.SeslToggleSwitch;

import java.util.List;

import listener.OnDividerDragListener;
import listener.OnStepButtonClickListener;

public final class AdvancedVolumeToggleListener implements SeslToggleSwitch.OnBeforeCheckedChangeListener, OnDividerDragListener, OnStepButtonClickListener {
    public final AdvancedVolumeStepFragment advancedVolumeStepFragment;

    public AdvancedVolumeToggleListener(AdvancedVolumeStepFragment advancedVolumeStepFragment) {
        this.advancedVolumeStepFragment = advancedVolumeStepFragment;
    }

    @Override
    public void refreshList() {
        // The list is cleared and refilled in place rather than replaced, so any holder of the
        // same list object sees the new ranges.
        List snapshot = advancedVolumeStepFragment.advancedVolumePanelView.getRanges();
        advancedVolumeStepFragment.ranges.ranges.clear();
        advancedVolumeStepFragment.ranges.ranges.addAll(snapshot);
    }

    @Override // androidx.appcompat.widget.SeslToggleSwitch.OnBeforeCheckedChangeListener
    public boolean onBeforeCheckedChanged(SeslToggleSwitch seslToggleSwitch, boolean checked) {
        // Does nothing when the bar already shows the requested state, so a repeated callback does
        // not write the setting again.
        if (advancedVolumeStepFragment.switchBar.isChecked() != checked) {
            advancedVolumeStepFragment.switchBar.setCheckedInternal(checked);
            Settings.System.putInt(advancedVolumeStepFragment.settingsHelper.resolver, "advanced_volume_step_enabled", checked ? 1 : 0);
        }
        return false;
    }
}

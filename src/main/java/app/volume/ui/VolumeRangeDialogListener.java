/*
 * Confirms the step chosen on a seek bar for one VolumeRange. The step is progress plus one, so
 * progress 0 gives step 1. The fragment's stored ranges are then replaced by the panel's current
 * list and pushed back to the panel. A toast reports the new step whether or not that sync ran.
 */
package app.volume.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.widget.SeslSeekBar;

import java.util.List;

import app.volumestep.VolumeRange;

public final class VolumeRangeDialogListener implements DialogInterface.OnClickListener {
    public final AdvancedVolumeStepFragment fragment;
    public final SeslSeekBar seekBar;
    public final VolumeRange range;

    public VolumeRangeDialogListener(AdvancedVolumeStepFragment fragment, SeslSeekBar seekBar, VolumeRange range) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.range = range;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int progress = seekBar.getProgress();
        range.step = progress + 1;
        AdvancedVolumeStepFragment fragment = this.fragment;
        if (fragment.advancedVolumePanelView != null && fragment.ranges != null) {
            List<VolumeRange> ranges = fragment.advancedVolumePanelView.getRanges();
            // The panel's list is fetched before the stored list is cleared, then copied in.
            fragment.ranges.ranges.clear();
            fragment.ranges.ranges.addAll(ranges);
            fragment.advancedVolumePanelView.setRanges(fragment.ranges.ranges);
        }
        Toast.makeText(fragment.getContext(), String.format("간격이 %d로 설정되었습니다", new Object[]{Integer.valueOf(progress + 1)}), Toast.LENGTH_SHORT).show();
    }
}

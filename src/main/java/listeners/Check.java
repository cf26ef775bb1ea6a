package listeners;

import android.widget.SeekBar;

import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * The sub-display slider's listener: reports progress the user makes and the start and stop of
 * tracking, each for the row view's stream. Only the stop action is posted, so a pending progress
 * action is delivered before it.
 */
public final class Check implements SeekBar.OnSeekBarChangeListener {
    public final SubDisplayVolumeRowView rowView;

    public Check(SubDisplayVolumeRowView rowView) {
        this.rowView = rowView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes from setProgress or the animator are not echoed back as actions.
        if (fromUser) {
            this.rowView.actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.rowView.streamType).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.rowView.actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.rowView.streamType).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.rowView.actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.rowView.streamType).setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).build(), true);
    }
}

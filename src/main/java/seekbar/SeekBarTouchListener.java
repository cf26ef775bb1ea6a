package seekbar;

import android.widget.SeekBar;

import app.audio.device.SeekBarUtilsKt;
import app.util.StringHelpers;
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * Turns the standard row's seek bar callbacks into panel actions for the bar's stream, sent
 * through the bar's store link and marked as from outside.
 */
public final class SeekBarTouchListener implements SeekBar.OnSeekBarChangeListener {
    public final VolumeOrigSeekBar seekBar;

    public SeekBarTouchListener(VolumeOrigSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Changes made in code are reported only while the bar is being dragged.
        if (!seekBar.tracking && !fromUser) {
            return;
        }
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, seekBar.stream).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, seekBar.panelObserver, false);
        SeekBarUtilsKt.vibrateAtBoundary(bar, seekBar.stream, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, seekBar.stream), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, seekBar.panelObserver, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, seekBar.stream), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, seekBar.panelObserver, true);
    }
}

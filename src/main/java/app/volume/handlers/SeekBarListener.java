/*
 * Forwards a CustomSeekBar's touch and progress events to its touch tracker as volume panel
 * actions. Each action has FROM_OUTSIDE set to true and carries stream 0. Starting and stopping a
 * drag report the slider-tracking actions. A progress change reports an update-progress-bar action
 * with the new value and then calls the boundary vibration. The seek bar's tracking flag is read
 * on every progress change and decides which changes are reported.
 */
package app.volume.handlers;

import android.widget.SeekBar;

import app.audio.device.SeekBarUtilsKt;
import app.util.StringHelpers;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.subscreen.simple.CustomSeekBar;
import views.StoreInteractor;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CustomSeekBar seekBar;

    public SeekBarListener(CustomSeekBar customSeekBar) {
        this.seekBar = customSeekBar;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A change is reported when the user made it or the seek bar is tracking, so a
        // programmatic progress change outside tracking produces no action and no vibration.
        if (!this.seekBar.tracking && !fromUser) {
            return;
        }
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, 0).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, progress), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, this.seekBar.touchTracker, false);
        SeekBarUtilsKt.vibrateAtBoundary(seekBar, 0, progress);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        CustomSeekBar customSeekBar = this.seekBar;
        StoreInteractor storeInteractor = customSeekBar.touchTracker;
        VolumePanelAction.ActionType actionType = VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING;
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(actionType).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, 0), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        CustomSeekBar customSeekBar = this.seekBar;
        StoreInteractor storeInteractor = customSeekBar.touchTracker;
        VolumePanelAction.ActionType actionType = VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING;
        // Stop passes true as the last argument, while start and progress updates pass false, so
        // the helper gets that difference unchanged.
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(actionType).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, 0), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, true);
    }
}

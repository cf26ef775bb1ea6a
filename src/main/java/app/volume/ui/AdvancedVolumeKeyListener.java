/*
 * Intercepts the hardware volume-up and volume-down keys on a view and turns them into steps on
 * the fragment's advanced volume panel. Each key-down looks up the range that holds the panel's
 * current volume and moves the volume by that range's step, kept within 0 to 150, then redraws the
 * panel. Other keys, or a fragment whose view is not registered, return false so the event goes on
 * to other handlers. While the view is registered, every volume-key event is consumed, both down
 * and up, so the system volume does not react.
 */
package app.volume.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

import app.volumestep.VolumeRange;

public final class AdvancedVolumeKeyListener implements View.OnKeyListener {
    public final AdvancedVolumeStepFragment advancedVolumeStepFragment;

    public AdvancedVolumeKeyListener(AdvancedVolumeStepFragment advancedVolumeStepFragment) {
        this.advancedVolumeStepFragment = advancedVolumeStepFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key check comes second, so nothing is consumed while the view is unregistered, even
        // for volume keys.
        if (!advancedVolumeStepFragment.isViewRegistered || (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return false;
        }

        // Only ACTION_DOWN changes the volume. ACTION_UP, and a down event while the panel view is
        // null, fall through to the final return true and are consumed without effect.
        if (event.getAction() == KeyEvent.ACTION_DOWN && advancedVolumeStepFragment.advancedVolumePanelView != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // 볼륨 업
                AdvancedVolumeStepPanelView panelView = advancedVolumeStepFragment.advancedVolumePanelView;

                // 현재 구간의 단계만큼 볼륨 변경
                VolumeRange range = panelView.findRangeFor(panelView.currentVolume);
                // If no range covers the current volume, the volume stays as it is but the key is
                // still consumed.
                if (range != null) {
                    int step = range.step;
                    // Example: current 140 with step 20 gives min(150, 160) = 150.
                    int newVol = Math.min(150, panelView.currentVolume + step);
                    // Bounds the value to 0..150 once more before it is stored, so a negative step
                    // cannot push it below 0.
                    int clampedVol = Math.max(0, Math.min(150, newVol));

                    panelView.currentVolume = clampedVol;
                    panelView.updateVolumeDisplay(true);

                    if (panelView.volumeChangeListener != null) {
                        // The listener is only checked for null here and is not called. The log
                        // shows newVol as computed before the second bound.
                        Log.d("AdvancedVolumeStepFragment", "볼륨 변경: " + newVol);
                    }
                }

                Log.d("AdvancedVolumeStepFragment", "볼륨 증가: " + advancedVolumeStepFragment.advancedVolumePanelView.getCurrentVolume());
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // 볼륨 다운
                AdvancedVolumeStepPanelView panelView = advancedVolumeStepFragment.advancedVolumePanelView;

                // 현재 구간의 단계만큼 볼륨 변경
                VolumeRange range = panelView.findRangeFor(panelView.currentVolume);
                if (range != null) {
                    int step = range.step;
                    // Example: current 10 with step 20 gives max(0, -10) = 0.
                    int newVol = Math.max(0, panelView.currentVolume - step);
                    int clampedVol = Math.max(0, Math.min(150, newVol));

                    panelView.currentVolume = clampedVol;
                    panelView.updateVolumeDisplay(true);

                    if (panelView.volumeChangeListener != null) {
                        Log.d("AdvancedVolumeStepFragment", "볼륨 변경: " + newVol);
                    }
                }

                // Unlike the volume-up branch, this one does not return here; it reaches the
                // shared return true below.
                Log.d("AdvancedVolumeStepFragment", "볼륨 감소: " + advancedVolumeStepFragment.advancedVolumePanelView.getCurrentVolume());
            }
        }
        return true; // 이벤트 소비
    }
}

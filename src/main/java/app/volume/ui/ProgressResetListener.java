/*
 * Holds a SeekBar at 30: each user-made progress change is set straight back, while programmatic
 * changes are left alone.
 */
package app.volume.ui;

import android.widget.SeekBar;

public final class ProgressResetListener implements SeekBar.OnSeekBarChangeListener {
    public ProgressResetListener() {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        if (fromUser) {
            // setProgress reports the change with fromUser false, so the reset does not repeat
            // itself.
            seekBar.setProgress(30);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

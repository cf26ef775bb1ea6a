/*
 * Mirrors a SeslSeekBar's progress into a TextView as a 1-based number, so progress 0 shows "1"
 * and progress 9 shows "10"; touch start and stop are ignored.
 */
package app.volume.ui;

import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;

public final class ProgressLabelSeekBarListener implements SeslSeekBar.OnSeekBarChangeListener {
    public final TextView textView;

    public ProgressLabelSeekBarListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
        textView.setText(String.valueOf(progress + 1));
    }

    @Override
    public final void onStartTrackingTouch(SeslSeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeslSeekBar seekBar) {
    }
}

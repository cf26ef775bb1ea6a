package app.audio.device;

import android.view.HapticFeedbackConstants;
import android.widget.SeekBar;

/** Seek bar helpers for the panel's sliders. */
public final class SeekBarUtilsKt {

    private SeekBarUtilsKt() {
    }

    /**
     * A tick of haptic feedback when a drag reaches either end of the bar; the stream the bar
     * belongs to does not change the feedback.
     */
    public static void vibrateAtBoundary(SeekBar seekBar, int streamType, int progress) {
        if (progress == seekBar.getMin() || progress == seekBar.getMax()) {
            seekBar.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
    }
}

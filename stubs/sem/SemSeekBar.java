// Stands for the vendor member SeekBar.semSetOverlapPointForDualColor(int), which stock Android
// lacks: on the vendor's seek bar the track past that level is drawn in a warning colour. A device
// without the vendor seek bar draws the track in one colour, so this does nothing.
package sem;

import android.widget.SeekBar;

public final class SemSeekBar {

    private SemSeekBar() {
    }

    public static void setOverlapPointForDualColor(SeekBar seekBar, int level) {
    }
}

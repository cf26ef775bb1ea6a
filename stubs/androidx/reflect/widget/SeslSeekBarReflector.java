// Stand-in for the vendor's SeekBar extras: semSetOverlapPointForDualColor, called here on the
// stock SeekBar. It only paints the track past a level in a second colour; a device without it
// paints the plain track. (The vendor's semSetMin is the stock setMin.)
package androidx.reflect.widget;

import android.widget.SeekBar;

public final class SeslSeekBarReflector {
    private SeslSeekBarReflector() {
    }

    public static void semSetOverlapPointForDualColor(SeekBar seekBar, int level) {
    }
}

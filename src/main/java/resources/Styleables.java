package resources;

import com.samsung.android.soundassistant.R;

/**
 * Attribute sets the app's own views read from their XML.
 */
public final class Styleables {
    /** Indices: 0 marker tint, 1 marker height, 2 marker width, 3 marker count, 4 edge markers. */
    public static final int[] centerMarkerSeekBar = R.styleable.CenterMarkerSeekBar;

    private Styleables() {
    }
}

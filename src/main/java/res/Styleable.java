package res;

import com.samsung.android.soundassistant.R;

/**
 * Attribute sets the app's own views read from their XML.
 */
public final class Styleable {
    /** Indices: 0 fill color, 1 circle radius, 2 track color, 3 progress color, 4 stroke width, 5 text size. */
    public static final int[] CIRCLE_PROGRESS_VIEW = R.styleable.CircleProgressView;

    private Styleable() {
    }
}

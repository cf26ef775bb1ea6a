// Stand-in for the vendor's View extras semSetRoundedCorners and semSetRoundedCornerColor, called
// here on the stock View. They only paint a view's corners round in a colour; a device without them
// draws square corners.
package androidx.reflect.view;

import android.view.View;

public final class SeslViewReflector {
    private SeslViewReflector() {
    }

    public static void semSetRoundedCorners(View view, int corners) {
    }

    public static void semSetRoundedCornerColor(View view, int corners, int color) {
    }
}

// Stand-in for the vendor's View members that round a view's corners (semSetRoundedCorners,
// semSetRoundedCornerColor). They only change how the view is painted; a device without them
// paints plain corners.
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

// Stand-in for the vendor's SeslTextViewReflector, which reaches vendor members of TextView. The
// button-shape background is a vendor display setting; a device without it draws nothing.
package androidx.reflect.widget;

import android.widget.TextView;

public final class SeslTextViewReflector {
    private SeslTextViewReflector() {
    }

    public static void semSetButtonShapeEnabled(TextView textView, boolean enabled) {
    }
}

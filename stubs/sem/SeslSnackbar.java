// Stands for the vendor member Snackbar.seslMake(Context, View, CharSequence, int, int, Integer)
// of its Material fork, which the stock library lacks: a snackbar shown in the given view with
// the vendor's look. Here the stock Snackbar.make in that view; the extra look arguments have no
// stock equivalent and are not used.
package sem;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SeslSnackbar {

    private SeslSnackbar() {
    }

    public static Snackbar make(Context context, View view, CharSequence text, int duration, int offset, Integer style) {
        return Snackbar.make(view, text, duration);
    }
}

// Stand-in for the vendor's InputMethodManager extra that hides the soft keyboard without a
// window token. Stock Android needs a token for that, so a device without the extra leaves the
// keyboard as it is.
package sem;

import android.view.inputmethod.InputMethodManager;

public final class SemInputMethodManager {
    private SemInputMethodManager() {
    }

    public static void forceHideSoftInput(InputMethodManager inputMethodManager) {
    }
}

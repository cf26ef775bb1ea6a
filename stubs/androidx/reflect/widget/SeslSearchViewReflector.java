// Stand-in for the vendor's AppCompat SearchView fork: its extra member seslSetSviEnabled, called
// here on the stock SearchView. It only changes the look of the search field; a device without it
// shows the stock SearchView.
package androidx.reflect.widget;

import androidx.appcompat.widget.SearchView;

public final class SeslSearchViewReflector {
    private SeslSearchViewReflector() {
    }

    public static void seslSetSviEnabled(SearchView searchView, boolean enabled) {
    }
}

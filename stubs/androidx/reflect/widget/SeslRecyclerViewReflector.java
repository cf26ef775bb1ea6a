// Stand-in for the vendor's RecyclerView fork: its extra RecyclerView members, called here on the
// stock RecyclerView. They only change how the list is painted (last-item and list corners, the
// fill below the last item, horizontal padding fill); a device without them paints a plain list.
package androidx.reflect.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class SeslRecyclerViewReflector {
    private SeslRecyclerViewReflector() {
    }

    public static void seslSetLastRoundedCorner(RecyclerView recyclerView, boolean enabled) {
    }

    public static void seslSetFillBottomEnabled(RecyclerView recyclerView, boolean enabled) {
    }

    public static void seslSetFillHorizontalPaddingEnabled(RecyclerView recyclerView, boolean enabled) {
    }
}

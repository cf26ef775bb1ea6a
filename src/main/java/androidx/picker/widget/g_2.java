/*
 * Consumer that scrolls the stored picker view to a given adapter position: mode 0 animates with
 * smoothScrollToPosition, and any other mode jumps with scrollToPosition.
 */
package androidx.picker.widget;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

public final class g_2 implements Consumer {
    public final int a;
    public final SeslAppPickerView b;

    public g_2(SeslAppPickerView view, int mode) {
        this.a = mode;
        this.b = view;
    }

    @Override
    public final void accept(Object object) {
        // Unboxing here makes a null or non-Integer argument throw before any scrolling starts.
        int position = (Integer)object;
        RecyclerView recyclerView = this.b;
        switch (this.a) {
            case 0: {
                recyclerView.smoothScrollToPosition(position);
                return;
            }
            default: {
                recyclerView.scrollToPosition(position);
                return;
            }
        }
    }
}

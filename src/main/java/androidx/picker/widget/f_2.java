/*
 * Runnable that defers one of two static calls and picks it by the mode given at construction. In
 * mode 0 it passes its three stored objects on as a select-layout callback, an item animator and a
 * selected-list view; in any other mode it passes them as the layout, a text view and a string.
 */
package androidx.picker.widget;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class f_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object f;
    public final Object g;

    /**
     * The casts happen only in run, so a wrongly typed argument fails there with a
     * ClassCastException, not here.
     */
    public f_2(Object owner, Object view, int mode, Object extra) {
        this.a = mode;
        this.b = owner;
        this.f = view;
        this.g = extra;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                SeslAppPickerSelectLayout$3.a((SeslAppPickerSelectLayout$3) this.b, (RecyclerView.ItemAnimator) this.f, (SeslSelectLayoutSelectedListView) this.g);
                return;
            default:
                SeslAppPickerSelectLayout.i((SeslAppPickerSelectLayout) this.b, (TextView) this.f, (String) this.g);
                return;
        }
    }
}

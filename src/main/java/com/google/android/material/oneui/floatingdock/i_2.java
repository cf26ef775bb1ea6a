/*
 * Makes a FloatingPaneView a click listener. Each click calls one of two static FloatingPaneView
 * methods with the stored pane and the clicked view, chosen by the stored int.
 */
package com.google.android.material.oneui.floatingdock;

import android.view.View;

public final class i_2 implements View.OnClickListener {
    public final int a;
    public final FloatingPaneView b;

    public i_2(FloatingPaneView floatingPaneView, int i) {
        this.a = i;
        this.b = floatingPaneView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                FloatingPaneView.g(this.b, view);
                return;
            default:
                FloatingPaneView.p(this.b, view);
                return;
        }
    }
}

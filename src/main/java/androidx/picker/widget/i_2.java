/*
 * Runnable that passes the stored picker view to one of two static methods when run, chosen by
 * mode: 0 selects one, and any other value selects the other.
 */
package androidx.picker.widget;

public final class i_2 implements Runnable {
    public final int a;
    public final SeslAppPickerView b;

    public i_2(SeslAppPickerView view, int mode) {
        this.a = mode;
        this.b = view;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                SeslAppPickerView.p(this.b);
                return;
            }
            default: {
                SeslAppPickerView.o(this.b);
                return;
            }
        }
    }
}

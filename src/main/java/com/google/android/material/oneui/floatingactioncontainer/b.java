/*
 * Wraps a FloatingGroupLayout as a Runnable that calls one of two static FloatingGroupLayout
 * methods on it, chosen by the stored int.
 */
package com.google.android.material.oneui.floatingactioncontainer;

public final class b implements Runnable {
    public final int a;
    public final FloatingGroupLayout b;

    public b(FloatingGroupLayout floatingGroupLayout, int i) {
        this.a = i;
        this.b = floatingGroupLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Selector 0 runs the first; every other value runs the second.
        switch (this.a) {
            case 0:
                FloatingGroupLayout.b(this.b);
                return;
            default:
                FloatingGroupLayout.d(this.b);
                return;
        }
    }
}

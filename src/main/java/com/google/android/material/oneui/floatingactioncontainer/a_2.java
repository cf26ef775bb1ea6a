/*
 * Adapts a FloatingGroupCallback to a BiConsumer: each accept passes the callback and both untyped
 * arguments to one of two static FloatingGroupLayout methods, picked by the int given at
 * construction.
 */
package com.google.android.material.oneui.floatingactioncontainer;

import java.util.function.BiConsumer;

import floatinggroup.FloatingGroupCallback;

public final class a_2 implements BiConsumer {
    public final int a;
    public final FloatingGroupCallback b;

    public a_2(FloatingGroupCallback floatingGroupCallback, int i) {
        this.a = i;
        this.b = floatingGroupCallback;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        // Only 0 picks the first target; any other value, negatives included, takes the default.
        switch (this.a) {
            case 0:
                FloatingGroupLayout.a(this.b, first, second);
                return;
            default:
                FloatingGroupLayout.g(this.b, first, second);
                return;
        }
    }
}

/*
 * Routes ValueAnimator frames to one of three static FloatingPaneLayout methods, passing the
 * stored layout and the animator itself. The int fixed at construction picks the method.
 */
package com.google.android.material.oneui.floatingdock;

import android.animation.ValueAnimator;

public final class a_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int a;
    public final FloatingPaneLayout b;

    public a_2(FloatingPaneLayout floatingPaneLayout, int i) {
        this.a = i;
        this.b = floatingPaneLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 0 and 1 are matched exactly; any other value, such as 2 or -1, takes the default.
        switch (this.a) {
            case 0:
                FloatingPaneLayout.b(this.b, valueAnimator);
                return;
            case 1:
                FloatingPaneLayout.a(this.b, valueAnimator);
                return;
            default:
                FloatingPaneLayout.c(this.b, valueAnimator);
                return;
        }
    }
}

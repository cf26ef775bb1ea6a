/*
 * Routes ValueAnimator frames to one of five static FloatingPaneView methods, passing each the
 * stored view and the animator. The int fixed at construction selects the target.
 */
package com.google.android.material.oneui.floatingdock;

import android.animation.ValueAnimator;

public final class e_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int a;
    public final FloatingPaneView b;

    public e_2(FloatingPaneView floatingPaneView, int i) {
        this.a = i;
        this.b = floatingPaneView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Values 0 to 3 are matched exactly; 4 and every other value, negatives included, fall
        // through to the default target.
        switch (this.a) {
            case 0:
                FloatingPaneView.a(this.b, valueAnimator);
                return;
            case 1:
                FloatingPaneView.o(this.b, valueAnimator);
                return;
            case 2:
                FloatingPaneView.b(this.b, valueAnimator);
                return;
            case 3:
                FloatingPaneView.q(this.b, valueAnimator);
                return;
            default:
                FloatingPaneView.d(this.b, valueAnimator);
                return;
        }
    }
}

/*
 * Forwards a DynamicAnimation end event to one of two static FloatingPaneView methods, together
 * with the stored view. The canceled flag, final value and velocity are passed on unchanged.
 */
package com.google.android.material.oneui.floatingdock;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class f_2 implements DynamicAnimation.OnAnimationEndListener {
    public final int a;
    public final FloatingPaneView b;

    public f_2(FloatingPaneView floatingPaneView, int i) {
        this.a = i;
        this.b = floatingPaneView;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        // Only 0 selects the first; any other selector uses the second.
        switch (this.a) {
            case 0:
                FloatingPaneView.f(this.b, dynamicAnimation, canceled, value, velocity);
                return;
            default:
                FloatingPaneView.i(this.b, dynamicAnimation, canceled, value, velocity);
                return;
        }
    }
}

/*
 * A DynamicAnimation end listener that also carries a Rect. When the animation ends, the stored
 * view, that Rect and every end argument go to one of two static FloatingPaneView methods.
 */
package com.google.android.material.oneui.floatingdock;

import android.graphics.Rect;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class g_2 implements DynamicAnimation.OnAnimationEndListener {
    public final int a;
    public final FloatingPaneView b;
    /**
     * The reference is stored as given, so the end handler sees any change made to this Rect after
     * construction.
     */
    public final Rect c;

    public g_2(FloatingPaneView floatingPaneView, Rect rect, int i) {
        this.a = i;
        this.b = floatingPaneView;
        this.c = rect;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        switch (this.a) {
            case 0:
                FloatingPaneView.r(this.b, this.c, dynamicAnimation, canceled, value, velocity);
                return;
            default:
                FloatingPaneView.k(this.b, this.c, dynamicAnimation, canceled, value, velocity);
                return;
        }
    }
}

/*
 * Applies each frame of a DynamicAnimation spring to one view fixed at construction, with kind
 * picking what the frame changes. Kinds 1 and 6 never touch scale: they move the pivot to the
 * view's top-left corner, but only on a frame that reports zero velocity. Every other kind copies
 * the frame value into scaleY.
 */
package com.google.android.material.oneui.floatingactioncontainer;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Spring update listener with one behaviour per value of kind. Any value above 9 takes the default
 * branch, which does the same as cases 2 to 5 and 7 to 9.
 */
public final class ScaleSpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    /**
     * Final and read on every frame, so a listener keeps one behaviour for its whole life.
     */
    public final int kind;
    public final View view;

    public ScaleSpringUpdateListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        switch (this.kind) {
            case 1:
                // This is an exact float comparison, so frames while the spring is still moving
                // leave the pivot where it was.
                if (velocity == 0.0f) {
                    this.view.setPivotX(0.0f);
                    this.view.setPivotY(0.0f);
                    return;
                }
                return;
            case 2:
                // The value goes in unchanged, so a frame at 0.85 gives scaleY 0.85 around
                // whatever pivot the view already has.
                this.view.setScaleY(value);
                return;
            case 3:
                this.view.setScaleY(value);
                return;
            case 4:
                this.view.setScaleY(value);
                return;
            case 5:
                this.view.setScaleY(value);
                return;
            case 6:
                if (velocity == 0.0f) {
                    this.view.setPivotX(0.0f);
                    this.view.setPivotY(0.0f);
                    return;
                }
                return;
            case 7:
                this.view.setScaleY(value);
                return;
            case 8:
                this.view.setScaleY(value);
                return;
            case 9: {
                this.view.setScaleY(value);
                return;
            }
            default: {
                this.view.setScaleY(value);
                return;
            }
        }
    }
}

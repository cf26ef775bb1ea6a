package com.google.android.material.bottomappbar;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Merged runnable; the case index picks the body, the owner and the target view.
 */
public final class ScaleSpringTask implements Runnable {
    public final Object owner;
    public final Object target;
    public final int caseIndex;

    public ScaleSpringTask(Object owner, Object target, int caseIndex) {
        this.owner = owner;
        this.target = target;
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 2: {
                // Theme thumbnail pressed: a critically damped spring grows the view to 1.1, and
                // scaleY follows scaleX.
                View view = (View) target;
                SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
                springAnimation.addUpdateListener((animation, value, velocity) -> view.setScaleY(value));
                springAnimation.setSpring(new SpringForce().setStiffness(300.0f).setDampingRatio(1.0f));
                springAnimation.animateToFinalPosition(1.1f);
                return;
            }
            case 3: {
                // Theme thumbnail released: a softer spring takes the view back to 1.0.
                View view = (View) target;
                SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
                springAnimation.addUpdateListener((animation, value, velocity) -> view.setScaleY(value));
                springAnimation.setSpring(new SpringForce().setStiffness(200.0f).setDampingRatio(1.0f));
                springAnimation.animateToFinalPosition(1.0f);
                return;
            }
            default:
                return;
        }
    }
}

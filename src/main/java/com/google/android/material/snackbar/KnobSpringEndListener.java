package com.google.android.material.snackbar;

import android.os.Handler;

import androidx.dynamicanimation.animation.DynamicAnimation;

import app.animation2.AnimatorRegistry;
import app.animation2.SpringFloatAnimator;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;

/**
 * Spring end listener where caseIndex decides what target is. Case 1: the knob row's progress
 * spring has settled.
 */
public final class KnobSpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final int caseIndex;
    public final Object target;

    public KnobSpringEndListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        switch (caseIndex) {
            case 1: {
                // The frames reported their progress as the user's; the settled value is handed to
                // the listener as not from the user, so it only updates the row, and the glow that
                // the frames raised fades out as after a touch.
                VolumeKnob knob = ((VolumeEffectKnobView) target).getViewBinding().knob;
                Handler handler = knob.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(knob.getSecondaryRunnable());
                    handler.post(knob.getSecondaryRunnable());
                }
                SpringFloatAnimator alphaAnimator = knob.getSpringHolder();
                alphaAnimator.getSpring().animateToFinalPosition(0.0F);
                AnimatorRegistry.animatorMap.put(alphaAnimator.hashCode(), alphaAnimator);
                return;
            }
            default:
                return;
        }
    }
}

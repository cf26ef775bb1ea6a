/*
 * Drives the volume panel's show and hide animations and the press and release scale springs on
 * its controls. show fades the panel in and grows scaleX to 1 after a delay, with the title
 * sliding up and fading in, and keeps that set in animatorSet. hide cancels it and fades and
 * shrinks the panel to 0.9. The listener on the hide set dispatches start and finish actions
 * through the shared lock and runs the end callback.
 */
package app.volume.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.animation.FadeUpdateListener;
import app.audio.device.FloatingFeatures;
import com.samsung.android.soundassistant.R;
import views.StoreInteractor;

public final class VolumePanelAnimator {

    /**
     * The hide listener dispatches its animation start and finish actions through this object.
     */
    public final StoreInteractor lock = new StoreInteractor();
    public static final PathInterpolator FAST_OUT_LINEAR_IN = new PathInterpolator(0.7f, 0.0f, 0.83f, 0.83f);
    public static final PathInterpolator EMPHASIZED_INTERPOLATOR = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);
    /**
     * Used for the title slide in show; it has the same control points as EMPHASIZED_INTERPOLATOR.
     */
    public static final PathInterpolator EMPHASIZED_DECELERATE = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);
    /**
     * show reads the title offset from here, so this must be set before show runs.
     */
    public Resources resources;
    /**
     * Holds the set last started by show(). hide() cancels it while it is started, including its
     * start delay, so the two never drive alpha and scaleX at once.
     */
    public AnimatorSet animatorSet;
    public SpringAnimation slideSpring;

    /**
     * Builds a spring on scaleX with damping ratio 1, so it settles without overshoot, and
     * stiffness 500 when z is true or 450 otherwise. Each frame also goes to a
     * ScaleSpringUpdateListener built with code 7.
     */
    public static SpringAnimation createPressSpring(final View view, boolean z) {
        final SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.addUpdateListener(new com.google.android.material.oneui.floatingactioncontainer.ScaleSpringUpdateListener(view, 7));
        springAnimation.setSpring(new SpringForce().setStiffness(z ? 500.0f : 450.0f)
                .setDampingRatio(1.0f));
        return springAnimation;
    }

    /**
     * Like the press spring but softer, stiffness 300 or 200, so a release settles more slowly
     * than a press.
     */
    public static SpringAnimation createReleaseSpring(final View view, boolean z) {
        final SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.addUpdateListener(new com.google.android.material.oneui.floatingactioncontainer.ScaleSpringUpdateListener(view, 8));
        springAnimation.setSpring(new SpringForce().setStiffness(z ? 300.0f : 200.0f)
                .setDampingRatio(1.0f));
        return springAnimation;
    }

    /**
     * Jumps the other spring to its end before starting this one, so the two do not pull scaleX at
     * once. The target is 1.05 when z is true and 1.07 otherwise. If the other spring cannot skip
     * to its end it keeps running, and a null spring is ignored.
     */
    public static void scaleTo(SpringAnimation springAnimation, SpringAnimation springAnimation2, boolean z) {
        if (springAnimation2 != null && springAnimation2.isRunning() && springAnimation2.canSkipToEnd()) {
            springAnimation2.skipToEnd();
        }
        if (springAnimation != null) {
            final float pressedScale = z ? 1.05f : 1.07f;
            springAnimation.animateToFinalPosition(pressedScale);
        }
    }

    /**
     * Mirrors scaleTo but sends the spring back to the rest scale of 1.0; either spring may be
     * null.
     */
    public static void resetScale(SpringAnimation springAnimation, SpringAnimation springAnimation2) {
        if (springAnimation2 != null && springAnimation2.isRunning() && springAnimation2.canSkipToEnd()) {
            springAnimation2.skipToEnd();
        }
        if (springAnimation != null) {
            springAnimation.animateToFinalPosition(1.0f);
        }
    }

    /**
     * Reuses one ValueAnimator, so old listeners are cleared first and an earlier call's
     * AppInfoLoader does not also receive frames. It animates an int "y" from fromY to toY over
     * 250 ms, and each value goes to a new AppInfoLoader built from the two views and i.
     */
    public static void startYAnimation(final ValueAnimator valueAnimator, final View view,
                                       final View view2, final int i, final int fromY, final int toY) {
        valueAnimator.removeAllListeners();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new AppInfoLoader(view, view2, i));
        valueAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.2f, 1.0f));
        valueAnimator.setDuration(250L);
        valueAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofInt("y",
                new int[]{fromY, toY})});
        valueAnimator.start();
    }

    /**
     * runnable is used only when surface3dTransition is on, where it goes to the fade listener.
     * endAction runs whenever this set ends, also after a cancel, since a cancelled Animator still
     * calls onAnimationEnd.
     */
    public final void hide(View view, final Runnable runnable,
                           final Runnable endAction) {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null && animatorSet.isStarted()) {
            this.animatorSet.cancel();
        }
        final ObjectAnimator hideAlpha =
                ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 0.0f});
        hideAlpha.setDuration(200L);
        hideAlpha.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        if (FloatingFeatures.surface3dTransition) {
            final FadeUpdateListener fadeUpdateListener = new FadeUpdateListener(view, runnable, 1);
            hideAlpha.addUpdateListener(fadeUpdateListener);
        }
        final float scaleX = view.getScaleX();
        final ObjectAnimator hideScaleX =
                ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleX, 0.9f});
        hideScaleX.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(view, 7));
        hideScaleX.setDuration(200L);
        hideScaleX.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        final AnimatorSet hideAnimatorSet = new AnimatorSet();
        // Two playTogether calls with one animator each add both with no ordering, so alpha and
        // scaleX still start together.
        hideAnimatorSet.playTogether(new Animator[]{hideAlpha});
        hideAnimatorSet.playTogether(new Animator[]{hideScaleX});
        final VolumePanelAnimatorListener animatorListener = new VolumePanelAnimatorListener(this, endAction);
        hideAnimatorSet.addListener(animatorListener);
        hideAnimatorSet.start();
    }

    /**
     * The set waits 250 ms, and the title set adds its own 50 ms, so the title begins 300 ms after
     * the call. Its 400 ms slide then ends about 700 ms after the call, the last part to finish.
     */
    public final void show(View contentView,
                           final Runnable runnable) {
        final ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(
                        contentView, "alpha", new float[]{contentView.getAlpha(), 1.0f});
        alphaAnimator.setDuration(200L);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        final boolean surface3d = FloatingFeatures.surface3dTransition;
        if (surface3d) {
            FadeUpdateListener fadeUpdateListener = new FadeUpdateListener(contentView, runnable, 2);
            alphaAnimator.addUpdateListener(fadeUpdateListener);
        }
        float scaleX = contentView.getScaleX();

        final ObjectAnimator scaleAnimator =
                ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{scaleX, 1.0f});
        scaleAnimator.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(contentView, 9));
        scaleAnimator.setDuration(400L);
        scaleAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
        // Each call replaces this field without cancelling an earlier show set, which keeps
        // running.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{alphaAnimator});
        animatorSet.playTogether(new Animator[]{scaleAnimator});
        final ObjectAnimator titleTranslationAnimator;
        final PathInterpolator emphasizedInterpolator;
        emphasizedInterpolator = EMPHASIZED_DECELERATE;
        {
            // The title starts pushed down by this dimension and slides up to its laid-out
            // position at 0.
            final int mTitleTranslationY =
                    resources.getDimensionPixelSize(R.dimen.volume_star_expand_title_translation_y);
            float[] mTitleTranslationValues = {(float) mTitleTranslationY, 0.0f};

            View volTitleView = contentView.findViewById(R.id.volume_title);
            titleTranslationAnimator = ObjectAnimator.ofFloat(
                    volTitleView, "translationY", mTitleTranslationValues);
            titleTranslationAnimator.setDuration(400L);
            titleTranslationAnimator.setInterpolator(emphasizedInterpolator);

            AnimatorSet volTitleAnimatorSet = new AnimatorSet();
            // Title alpha starts at 0 rather than its current value, so the title always fades in
            // fully.
            float[] volTitleAlphaValues = {0.0f, 1.0f};
            ObjectAnimator volTitleAlphaAnimator =
                    ObjectAnimator.ofFloat(volTitleView, "alpha", volTitleAlphaValues);
            volTitleAlphaAnimator.setDuration(200L);
            volTitleAlphaAnimator.setInterpolator(new LinearInterpolator());
            volTitleAnimatorSet.playTogether(new Animator[]{titleTranslationAnimator});
            volTitleAnimatorSet.playTogether(new Animator[]{volTitleAlphaAnimator});
            volTitleAnimatorSet.setStartDelay(50L);
            animatorSet.playTogether(new Animator[]{volTitleAnimatorSet});
        }
        animatorSet.setStartDelay(250L);
        // This listener receives the same runnable that the fade listener gets.
        final FragmentBackCallback animatorListener =
                new FragmentBackCallback(this, runnable);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
        final boolean blurSupported = FloatingFeatures.blurSupported;
        // With no 3D surface transition but blur support, the runnable runs at once, before the
        // 250 ms delay ends; with neither feature it does not run here.
        if (!surface3d && blurSupported) {
            runnable.run();
        }
    }

    /**
     * Uses the same fade and shrink as hide but does not cancel a running show set, builds its
     * scale listener with code 5, and hands the end to a VolumeStepChangeListener that wraps the
     * given listener.
     */
    public final void hideWithListener(View view, final androidx.core.widget.HideEndCallback listener) {
        final float alpha = view.getAlpha();
        final ObjectAnimator hideAlpha =
                ObjectAnimator.ofFloat(view, "alpha", new float[]{alpha, 0.0f});
        hideAlpha.setDuration(200L);
        hideAlpha.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        final float scaleX = view.getScaleX();
        final ObjectAnimator hideScaleX =
                ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleX, 0.9f});
        hideScaleX.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(view, 5));
        hideScaleX.setDuration(200L);
        hideScaleX.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        final AnimatorSet hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(new Animator[]{hideAlpha});
        hideAnimatorSet.playTogether(new Animator[]{hideScaleX});
        VolumeStepChangeListener animatorListener = new VolumeStepChangeListener(this, listener);
        hideAnimatorSet.addListener(animatorListener);
        hideAnimatorSet.start();
    }
}

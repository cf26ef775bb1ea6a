/*
 * Builds and starts the volume icon animations: scale springs, a horizontal shake, and level
 * transitions (max, mid, min, muted, hidden). Each level transition shows or hides up to six image
 * views and slides them to x positions read from dimension resources. The level methods and
 * vibrate read resources, so that field must be set before they run. Only mid and min attach
 * listeners, which report the stream and target state through state once the whole set ends. Start
 * values come from each view's current alpha and x, so a new transition begins wherever the last
 * one left off.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.oneui.floatingactioncontainer.ScaleSpringUpdateListener;
import com.samsung.android.soundassistant.R;

import java.util.ArrayList;

import views.StoreInteractor;

public final class VolumeIconAnimator {
    /**
     * Assigned in the static block with control points (0.7, 0) and (0.83, 0.83), a curve that
     * starts slowly.
     */
    public static final PathInterpolator accelerateInterpolator;
    /**
     * This is the movement curve for every x animator in the level methods; the control points
     * (0.22, 0.25) and (0, 1) make it fast early and slow at the end.
     */
    public static final PathInterpolator emphasisDecelerateInterpolator = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);
    /**
     * It has the same control points as the curve above but is a separate instance.
     */
    public static final PathInterpolator standardDecelerateInterpolator = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);
    /**
     * Source of every pixel offset used here; it stays null until assigned, and each level method
     * and vibrate dereference it.
     */
    public Resources resources;
    public SpringAnimation scaleSpring;
    /**
     * Each animator owns its own interactor, and the end listeners reach it through host.state.
     */
    public final StoreInteractor state = new StoreInteractor();
    public ValueAnimator volumeAnimator = new ValueAnimator();

    static {
        PathInterpolator pathInterpolator = new PathInterpolator(0.7f, 0.0f, 0.83f, 0.83f);
        accelerateInterpolator = pathInterpolator;
    }

    /**
     * Critically damped (ratio 1), so the scale settles without overshoot; no final position is
     * set, so the spring moves only once a caller animates it to a target.
     */
    public static SpringAnimation createBounceSpring(View view) {
        SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.addUpdateListener(new ScaleSpringUpdateListener(view, 3));
        springAnimation.setSpring(new SpringForce().setStiffness(300.0f).setDampingRatio(1.0f));
        return springAnimation;
    }

    /**
     * Same as the bounce spring except for stiffness 200 instead of 300, which settles more
     * slowly, and a different listener code.
     */
    public static SpringAnimation createSoftSpring(View view) {
        SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.addUpdateListener(new ScaleSpringUpdateListener(view, 5));
        springAnimation.setSpring(new SpringForce().setStiffness(200.0f).setDampingRatio(1.0f));
        return springAnimation;
    }

    /**
     * Moves translationX from f to f2. For example, f=-10 and f2=6 give the range -10 to 6.
     */
    public static ObjectAnimator createTranslationXAnimator(View view, float f, float f2, int i) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationX", new float[]{f, f2});
        // The duration is in milliseconds, and the linear interpolator keeps the speed constant
        // through each step.
        ofFloat.setDuration(i);
        ofFloat.setInterpolator(new LinearInterpolator());
        return ofFloat;
    }

    /**
     * Skips the second spring to its end, then drives the first to 1.05 when z is true or 1.07
     * otherwise; both targets are past full scale.
     */
    public static void animateScaleUp(SpringAnimation springAnimation, SpringAnimation springAnimation2, boolean z) {
        // canSkipToEnd guards skipToEnd, which throws for an undamped spring; a null or idle
        // spring is left as it is.
        if (springAnimation2 != null && springAnimation2.isRunning() && springAnimation2.canSkipToEnd()) {
            springAnimation2.skipToEnd();
        }
        springAnimation.animateToFinalPosition(z ? 1.05f : 1.07f);
    }

    /**
     * Pops a view in from zero width: scale X starts at 0 and springs to 1 with damping 0.58,
     * which is below 1, so it overshoots past 1 before settling.
     */
    public static void animateScaleIn(View view) {
        view.setScaleX(0.0f);
        SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.cancel();
        springAnimation.setStartVelocity(0.0f);
        springAnimation.addUpdateListener(new ScaleSpringUpdateListener(view, 1));
        springAnimation.setSpring(new SpringForce().setStiffness(300.0f).setDampingRatio(0.58f));
        springAnimation.setStartValue(0.0f);
        springAnimation.animateToFinalPosition(1.0f);
    }

    /**
     * Max level: shows imageView and removes imageView5 and imageView6, then fades imageView2 and
     * imageView3 to 0.5 over 150 ms while sliding all three views to their max x over 200 ms. No
     * end listener is attached.
     */
    public final void animateMediaIconsMax(int i, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        int dimensionPixelSize;
        int dimensionPixelSize2;
        imageView5.setVisibility(8);
        imageView.setVisibility(0);
        imageView6.setVisibility(8);
        // imageView4 may be null; in that case the visibility of imageView2 and imageView3 is left
        // as it is, although they are still animated.
        if (imageView4 != null) {
            imageView4.setVisibility(8);
            imageView2.setVisibility(0);
            imageView3.setVisibility(0);
        }
        int dimensionPixelSize3 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_note_max_x);
        int dimensionPixelSize4 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_wave_s_max_x);
        int dimensionPixelSize5 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_wave_l_max_x);
        // Streams 2 and 4 switch both wave targets to the sound icon positions, while the note
        // target stays the media one in every case.
        if (i == 2 || i == 4) {
            dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_wave_s_max_x);
            dimensionPixelSize2 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_wave_l_max_x);
            dimensionPixelSize4 = dimensionPixelSize;
        } else {
            dimensionPixelSize2 = dimensionPixelSize5;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Each playTogether call adds to the same set, so the two alpha animators start together.
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView2, "alpha", new float[]{imageView2.getAlpha(), 0.5f})});
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView3, "alpha", new float[]{imageView3.getAlpha(), 0.5f}));
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Animating "x" sets the view's translation so that its x reaches the pixel value,
        // whatever its layout position.
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView, "x", new float[]{imageView.getX(), (float) dimensionPixelSize3})});
        animatorSet2.playTogether(ObjectAnimator.ofFloat(imageView2, "x", new float[]{imageView2.getX(), (float) dimensionPixelSize4}));
        animatorSet2.playTogether(ObjectAnimator.ofFloat(imageView3, "x", new float[]{imageView3.getX(), (float) dimensionPixelSize2}));
        animatorSet2.setDuration(200);
        animatorSet2.setInterpolator(emphasisDecelerateInterpolator);
        AnimatorSet animatorSet3 = new AnimatorSet();
        // Both inner sets run at once: the fade ends at 150 ms and the slide at 200 ms.
        animatorSet3.playTogether(animatorSet);
        animatorSet3.playTogether(animatorSet2);
        animatorSet3.start();
    }

    /**
     * Mid level: same visibility rules as max, then imageView2 fades to 0.5 and imageView3 to 0.1
     * over 100 ms while all three slide to the mid x positions; i2 is only forwarded to the end
     * listener as the target state.
     */
    public final void animateMediaIconsMid(int i, int i2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        int dimensionPixelSize;
        int dimensionPixelSize2;
        imageView5.setVisibility(8);
        imageView.setVisibility(0);
        imageView6.setVisibility(8);
        if (imageView4 != null) {
            imageView4.setVisibility(8);
            imageView2.setVisibility(0);
            imageView3.setVisibility(0);
        }
        int dimensionPixelSize3 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_note_mid_x);
        int dimensionPixelSize4 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_wave_s_mid_x);
        int dimensionPixelSize5 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_wave_l_mid_x);
        if (i == 2 || i == 4) {
            dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_wave_s_mid_x);
            dimensionPixelSize2 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_wave_l_mid_x);
            dimensionPixelSize4 = dimensionPixelSize;
        } else {
            dimensionPixelSize2 = dimensionPixelSize5;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView2, "alpha", new float[]{imageView2.getAlpha(), 0.5f})});
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView3, "alpha", new float[]{imageView3.getAlpha(), 0.1f}));
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView, "x", new float[]{imageView.getX(), (float) dimensionPixelSize3})});
        animatorSet2.playTogether(ObjectAnimator.ofFloat(imageView2, "x", new float[]{imageView2.getX(), (float) dimensionPixelSize4}));
        animatorSet2.playTogether(ObjectAnimator.ofFloat(imageView3, "x", new float[]{imageView3.getX(), (float) dimensionPixelSize2}));
        animatorSet2.setDuration(200);
        animatorSet2.setInterpolator(emphasisDecelerateInterpolator);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatorSet2);
        animatorSet3.playTogether(animatorSet);
        // A set ends only when all its children have ended, so this listener fires after the 200
        // ms slide.
        animatorSet3.addListener(new SoundIconAnimationListener(this, i, i2));
        animatorSet3.start();
    }

    /**
     * Min level: for streams 2 and 4 the note slides to the speaker min x, and imageView2 fades to
     * 0.3 and slides to the sound wave min x. For other streams the note goes to the media min x,
     * and imageView2 fades to 0 without moving. imageView3 always fades to 0 and keeps its x.
     */
    public final void animateMediaIconsMin(int i, int i2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        int dimensionPixelSize;
        float f;
        imageView5.setVisibility(8);
        imageView.setVisibility(0);
        imageView6.setVisibility(8);
        if (imageView4 != null) {
            imageView4.setVisibility(8);
            imageView2.setVisibility(0);
            imageView3.setVisibility(0);
        }
        int dimensionPixelSize2 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_note_min_x);
        if (i == 2 || i == 4) {
            dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_spk_min_x);
            f = 0.3f;
        } else {
            dimensionPixelSize = dimensionPixelSize2;
            f = 0.0f;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView2, "alpha", new float[]{imageView2.getAlpha(), f})});
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView3, "alpha", new float[]{imageView3.getAlpha(), 0.0f}));
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView, "x", new float[]{imageView.getX(), (float) dimensionPixelSize})});
        if (i == 2 || i == 4) {
            animatorSet2.playTogether(ObjectAnimator.ofFloat(imageView2, "x", new float[]{imageView2.getX(), (float) this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_wave_s_min_x)}));
        }
        animatorSet2.setDuration(200);
        animatorSet2.setInterpolator(emphasisDecelerateInterpolator);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatorSet);
        animatorSet3.playTogether(animatorSet2);
        // Reports completion with ICON_CURRENT_STATE 1 through MediaIconAnimationListener.
        animatorSet3.addListener(new MediaIconAnimationListener(this, i, i2));
        animatorSet3.start();
    }

    /**
     * Muted: shows imageView5 and imageView6, and makes imageView invisible but still slides it.
     * Both waves fade to 0, and imageView6 then pops in through animateScaleIn. No end listener is
     * attached.
     */
    public final void animateIconsToMuted(int i, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        imageView5.setVisibility(0);
        // INVISIBLE rather than GONE keeps the layout space of imageView while it moves.
        imageView.setVisibility(4);
        imageView6.setVisibility(0);
        if (imageView4 != null) {
            imageView4.setVisibility(8);
            imageView2.setVisibility(0);
            imageView3.setVisibility(0);
        }
        int dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_media_icon_note_min_x);
        // Only stream 2 picks the speaker min x here; unlike in the other level methods, stream 4
        // keeps the media note position.
        if (i == 2) {
            dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_spk_min_x);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView2, "alpha", new float[]{imageView2.getAlpha(), 0.0f})});
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView3, "alpha", new float[]{imageView3.getAlpha(), 0.0f}));
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView, "x", new float[]{imageView.getX(), (float) dimensionPixelSize})});
        animatorSet2.setDuration(200);
        animatorSet2.setInterpolator(emphasisDecelerateInterpolator);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatorSet);
        animatorSet3.playTogether(animatorSet2);
        animatorSet3.start();
        // Started right after the set, so the scale pop runs alongside the fade and the slide.
        animateScaleIn(imageView6);
    }

    /**
     * Hidden: imageView stays visible and shakes through vibrate while the other five views are
     * made invisible. At the same time imageView3 and imageView4 fade to 0 over 50 ms, and
     * imageView2 slides to the speaker min x.
     */
    public final void animateIconsToHidden(ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        imageView.setVisibility(0);
        imageView5.setVisibility(4);
        imageView2.setVisibility(4);
        imageView6.setVisibility(4);
        imageView3.setVisibility(4);
        // imageView4 has no null check in this method, so callers must pass a real view.
        imageView4.setVisibility(4);
        int dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_sound_icon_spk_min_x);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView3, "alpha", new float[]{imageView3.getAlpha(), 0.0f})});
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView4, "alpha", new float[]{imageView4.getAlpha(), 0.0f}));
        animatorSet.setDuration(50);
        animatorSet.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(imageView2, "x", new float[]{imageView2.getX(), (float) dimensionPixelSize})});
        animatorSet2.setDuration(200);
        animatorSet2.setInterpolator(emphasisDecelerateInterpolator);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatorSet);
        animatorSet3.playTogether(animatorSet2);
        animatorSet3.start();
        // The shake starts at once and runs in parallel with the 200 ms slide.
        vibrate(imageView);
    }

    /**
     * A four-step horizontal shake. With init=10 and offset=2, the steps are 0→-10 (60 ms), -10→8
     * (80 ms), 8→-6 (100 ms) and -6→0 (120 ms).
     */
    public final void vibrate(View view) {
        int dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_vibrate_init);
        int dimensionPixelSize2 = this.resources.getDimensionPixelSize(R.dimen.sub_full_volume_vibrate_offset);
        ObjectAnimator createTranslationXAnimator = createTranslationXAnimator(view, 0.0f, (float) (-dimensionPixelSize), 60);
        float f = (float) (-dimensionPixelSize);
        // Each later step begins at the value where the previous step ended, so the chain has no
        // jumps.
        float f2 = (float) (dimensionPixelSize - dimensionPixelSize2);
        ObjectAnimator createTranslationXAnimator2 = createTranslationXAnimator(view, f, f2, 80);
        // The third target is -(init - 2·offset). If offset is more than half of init, for example
        // init 4 and offset 3, the sign flips and the steps become 0→-4, -4→1, 1→2, 2→0.
        float f3 = (float) (-(dimensionPixelSize - (dimensionPixelSize2 * 2.0f)));
        ObjectAnimator createTranslationXAnimator3 = createTranslationXAnimator(view, f2, f3, 100);
        ObjectAnimator createTranslationXAnimator4 = createTranslationXAnimator(view, f3, 0.0f, 120);
        ArrayList arrayList = new ArrayList();
        arrayList.add(createTranslationXAnimator);
        arrayList.add(createTranslationXAnimator2);
        arrayList.add(createTranslationXAnimator3);
        arrayList.add(createTranslationXAnimator4);
        AnimatorSet animatorSet = new AnimatorSet();
        // Playing the steps in sequence takes 60+80+100+120 = 360 ms in total and ends back at
        // translation 0.
        animatorSet.playSequentially(arrayList);
        animatorSet.start();
    }
}

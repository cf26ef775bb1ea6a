package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End listener of the expanded full-layout cover panel's show animation: runs the blur task once
 * the panel has settled.
 */
public final class ExpandEndListener extends AnimatorListenerAdapter {
    public final VolumeIconAnimator iconAnimator;
    public final Runnable runnable;

    public ExpandEndListener(VolumeIconAnimator iconAnimator, Runnable runnable) {
        this.iconAnimator = iconAnimator;
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.runnable.run();
    }
}

package app.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Update listener of the panel's fades with the 3D surface transition: each frame of the fade runs
 * runnable, so the effect it drives follows the view's alpha. mode tells which fade it serves
 * (0 expanded panel show, 1 panel hide, 2 panel show, 3 dual blur panel show); all run the same.
 */
public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final Runnable runnable;
    public final int mode;

    public FadeUpdateListener(View view, Runnable runnable, int mode) {
        this.view = view;
        this.runnable = runnable;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.runnable.run();
    }
}

package equalizer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Merged end listener; kind selects the body. 1: the sub-display panel's fade-in runs its blur
 * step once more when it ends.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 1:
                ((Runnable) this.target).run();
                return;
            default:
                return;
        }
    }
}

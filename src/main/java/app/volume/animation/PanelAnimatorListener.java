/*
 * Reports the start and end of the panel animation by dispatching the two actions through the
 * animator's lock, and runs nothing else.
 */
package app.volume.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * Brackets the panel window's fade-and-scale show with ACTION_ANIMATION_START and
 * ACTION_ANIMATION_FINISHED, both dispatched through the animator's lock.
 */
public final class PanelAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Only its lock is used, once in each callback.
     */
    public final VolumePanelAnimator animator;

    public PanelAnimatorListener(VolumePanelAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.lock.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_START).build(), true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd is also called after a cancel, so FINISHED still follows START when the
        // animation is cut short.
        this.animator.lock.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_FINISHED).build(), true);
    }
}

package app.volume.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * End listener of the panel's show: brackets it with ACTION_ANIMATION_START and
 * ACTION_ANIMATION_FINISHED through the animator's lock, and runs the show's runnable at the end.
 */
public final class FragmentBackCallback extends AnimatorListenerAdapter {
    public final VolumePanelAnimator animator;
    public final Runnable runnable;

    public FragmentBackCallback(VolumePanelAnimator animator, Runnable runnable) {
        this.animator = animator;
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.lock.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_START).build(), true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.runnable.run();
        this.animator.lock.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_FINISHED).build(), true);
    }
}

package app.volume.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * End listener of VolumePanelAnimator.hideWithListener: brackets the hide with
 * ACTION_ANIMATION_START and ACTION_ANIMATION_FINISHED through the animator's lock, and runs the
 * hide-done callback at the end.
 */
public final class VolumeStepChangeListener extends AnimatorListenerAdapter {
    public final VolumePanelAnimator animator;
    public final androidx.core.widget.HideEndCallback listener;

    public VolumeStepChangeListener(VolumePanelAnimator animator, androidx.core.widget.HideEndCallback listener) {
        this.animator = animator;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.lock.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_START).build(), true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The callback runs before the finished action is dispatched, as in the other end listeners.
        this.listener.run();
        this.animator.lock.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_FINISHED).build(), true);
    }
}

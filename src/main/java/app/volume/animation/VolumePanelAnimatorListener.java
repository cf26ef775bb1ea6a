/*
 * Links a hide animation to the panel's dispatcher: it announces the start and finish through the
 * owning animator's lock and runs the end callback.
 */
package app.volume.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

public final class VolumePanelAnimatorListener extends AnimatorListenerAdapter {

    public final Runnable endAction;
    public final VolumePanelAnimator animator;

    public VolumePanelAnimatorListener(VolumePanelAnimator animator, Runnable runnable) {
        this.animator = animator;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_START);
        this.animator.lock.dispatch(builder.build(), true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // endAction runs before the finished action is dispatched, so its changes are in place
        // when that action goes out; a null endAction throws here, and the finished action is not
        // sent.
        this.endAction.run();
        VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_FINISHED);
        this.animator.lock.dispatch(builder.build(), true);
    }
}

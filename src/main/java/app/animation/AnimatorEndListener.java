/*
 * Turns an animator's start and end callbacks into volume panel actions dispatched through the
 * store held in the icon animator's state field; repeat and cancel keep the adapter's empty
 * bodies.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * Brackets the cover panel's show animation with ACTION_ANIMATION_START and
 * ACTION_ANIMATION_FINISHED, both dispatched through the icon animator's store.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final VolumeIconAnimator iconAnimator;

    public AnimatorEndListener(VolumeIconAnimator iconAnimator) {
        this.iconAnimator = iconAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.iconAnimator.state.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_START).build(), true);
    }

    /**
     * Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel, so a
     * cancelled show still dispatches the finished action.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.iconAnimator.state.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ANIMATION_FINISHED).build(), true);
    }
}

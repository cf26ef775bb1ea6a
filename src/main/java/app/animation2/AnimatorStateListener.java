/*
 * Keeps AnimatorRegistry in step with an animation's lifecycle for one AnimatedFloatValue. A
 * listener built with kind 0 acts only when the animation ends: it removes the target from the
 * registry and clears the target's animator. A listener with any other kind acts only when the
 * animation starts, and adds the target. Cancel and repeat callbacks change nothing for either
 * kind.
 */
package app.animation2;

import android.animation.Animator;

public final class AnimatorStateListener implements Animator.AnimatorListener {
    // 0: unregister the target when the animation ends, otherwise register it when it starts
    public final int kind;
    public final AnimatedFloatValue target;

    public AnimatorStateListener(AnimatedFloatValue animatedFloatValue, int kind) {
        this.kind = kind;
        this.target = animatedFloatValue;
    }

    private final void ignoreCancelOnUnregister(Animator animator) {
    }

    private final void ignoreCancelOnRegister(Animator animator) {
    }

    private final void ignoreEndOnRegister(Animator animator) {
    }

    private final void ignoreRepeatOnUnregister(Animator animator) {
    }

    private final void ignoreRepeatOnRegister(Animator animator) {
    }

    private final void ignoreStartOnUnregister(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int kind = this.kind;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int kind = this.kind;
        AnimatedFloatValue target = this.target;
        switch (kind) {
            case 0:
                // The hash code is boxed so that the key matches the one put in onAnimationStart.
                // Because keys are hash codes, a different target with an equal hash code shares
                // this slot and is removed here too.
                AnimatorRegistry.animatorMap.remove(Integer.valueOf(target.hashCode()));
                target.setAnimator(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int kind = this.kind;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int kind = this.kind;
        AnimatedFloatValue target = this.target;
        switch (kind) {
            case 0:
                return;
            default:
                // put replaces any entry already stored under the same hash code, so repeated
                // starts leave a single entry.
                AnimatorRegistry.animatorMap.put(Integer.valueOf(target.hashCode()), target);
                return;
        }
    }
}

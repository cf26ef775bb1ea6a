package anim;

import android.animation.ValueAnimator;

import androidx.cardview.widget.CardView;

/**
 * Merged animator update listener; kind selects the case and what target is.
 */
public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ColorAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 2:
                // Colours the card with the animated ARGB value.
                ((CardView) this.target).setCardBackgroundColor((Integer) animation.getAnimatedValue());
                return;
            default:
                return;
        }
    }
}

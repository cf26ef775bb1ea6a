package androidx.picker.helper;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Merged animator update listener; kind selects the case. The panel's show and hide animate only
 * scaleX; these cases make scaleY follow it.
 */
public final class ScaleYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View view;

    public ScaleYUpdateListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 5:
            case 7:
            case 9:
                // Panel hide (5, 7) and show (9): scaleY follows the animated scaleX.
                this.view.setScaleY((Float) animation.getAnimatedValue());
                return;
            default:
                return;
        }
    }
}

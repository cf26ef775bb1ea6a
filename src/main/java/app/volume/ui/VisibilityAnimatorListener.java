/*
 * Makes a view visible as soon as an animation starts when built with visible true; with false,
 * neither animation start nor end changes the view.
 */
package app.volume.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final boolean visible;
    public final View view;

    public VisibilityAnimatorListener(View view, boolean visible) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Visibility is set at the start rather than the end, so the view can be seen while the
        // animation plays.
        if (this.visible) {
            this.view.setVisibility(View.VISIBLE);
        }
    }
}

package app.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import app.motion.PointPath;

/**
 * Animates the floating handle along a straight line from one point to another. cachedPoint holds
 * the current point while the animator runs; sideListener is told of each step and
 * positionListener of the start and end.
 */
public final class PathController {
    public PointPath points = new PointPath(1);
    public Point startPoint;
    public Point cachedPoint;
    public ValueAnimator animator;
    public Animator.AnimatorListener positionListener;
    public ValueAnimator.AnimatorUpdateListener sideListener;

    public void startAnimation(PointF from, PointF to) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        cachedPoint = new Point((int) from.x, (int) from.y);
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            cachedPoint = new Point((int) (from.x + (to.x - from.x) * fraction), (int) (from.y + (to.y - from.y) * fraction));
            if (sideListener != null) {
                sideListener.onAnimationUpdate(animation);
            }
        });
        if (positionListener != null) {
            animator.addListener(positionListener);
        }
        points.push(to);
        animator.start();
    }
}

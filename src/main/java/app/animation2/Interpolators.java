/*
 * Shared cubic-Bézier timing curves for animations; each runs from (0,0) to (1,1), shaped by the
 * two control points passed to PathInterpolator.
 */
package app.animation2;

import android.view.animation.PathInterpolator;

public abstract class Interpolators {
    static {
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    }

    public static final PathInterpolator standardInterpolator = new PathInterpolator(0.17f, 0.17f, 0.2f, 1.0f);

    public static final PathInterpolator decelerateInterpolator = new PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f);
}

package effect.render;

import android.view.animation.PathInterpolator;

/**
 * <p>
 * 간단한 구현의 속도 보간식을 제공합니다.
 */
public abstract class Interpolators {
    /**
     * Shared cubic curve from (0,0) to (1,1) with control points (0.17, 0.17) and (0.2, 1.0).
     */
    public static final PathInterpolator interpolator = new PathInterpolator(0.17f, 0.17f, 0.2f, 1.0f);

}

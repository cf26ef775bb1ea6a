/*
 * Numeric and key path helpers for drawing code; PathUtils.trimPath uses floorMod to wrap
 * positions into a path's length.
 */
package lottie;

import android.graphics.PointF;

import f.l_2;
import i.f_2;

import java.util.ArrayList;

public abstract class MathUtils {

    public static final PointF ZERO_POINT = new PointF();
    public static void appendKeyPath(f_2 keyPath, int depth, ArrayList fullyResolvedKeyPaths, f_2 currentPartialKeyPath, l_2 key) {
        if (keyPath.a(depth, key.getName())) {
            String name = key.getName();
            f_2 keyPathWithKey = new f_2(currentPartialKeyPath);
            keyPathWithKey.a.add(name);
            f_2 fullyResolvedKeyPath = new f_2(keyPathWithKey);
            fullyResolvedKeyPath.b = key;
            fullyResolvedKeyPaths.add(fullyResolvedKeyPath);
        }
    }

    public static PointF addPoints(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    /**
     * If min exceeds max, the result is min.
     */
    public static float clamp(float f, float min, float max) {
        return Math.max(min, Math.min(max, f));
    }
    /**
     * Both arguments are truncated to int first. For example, x = -3.5 and y = 4 give i2 = -3 and
     * i3 = 0. The signs differ and -3 % 4 is not 0, so the quotient becomes -1 and the result is
     * -3 - 4 * -1 = 1. A y below 1 in magnitude truncates to 0 and throws ArithmeticException.
     */
    public static int floorMod(float x, float y) {
        int i = (int) y;
        int i2 = (int) x;
        int i3 = i2 / i;
        return i2 - (i * ((((i2 ^ i) >= 0) || (i2 % i == 0)) ? i3 : i3 - 1));
    }

    public static float lerp(float startValue, float endValue, float fraction) {
        return a.a_2.b(endValue, startValue, fraction, startValue);
    }

}

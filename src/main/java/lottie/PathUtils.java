/*
 * Path helpers for drawing code. trimPath cuts a path down to the stretch between two fractions of
 * its length, shifted by an offset and wrapped past the path's end, using a pooled PathMeasure,
 * two pooled scratch Paths and MathUtils.floorMod. getScale measures how a matrix stretches one
 * unit of length using a pooled float array. getDensity caches the system display density.
 */
package lottie;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.io.Closeable;

public abstract class PathUtils {

    public static final ObjectPool PATH_POOL = new ObjectPool(1);

    public static final ObjectPool PATH_POOL_TWO = new ObjectPool(2);

    public static final ObjectPool MEASURE_POOL = new ObjectPool(0);
    public static final ObjectPool FLOAT_POOL = new ObjectPool(3);

    public static final float HALF_SQRT_TWO = (float) (Math.sqrt(2.0d) / 2.0d);
    /**
     * -1 marks the density as not yet read; getDensity fills it on first use.
     */
    public static float cachedDensity = -1.0f;

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // RuntimeExceptions from close propagate; only checked exceptions are swallowed.
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static float getDensity() {
        if (cachedDensity == -1.0f) {
            cachedDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static float getScale(Matrix matrix) {
        // The pooled array must hold at least four floats, and its contents are overwritten on
        // each call.
        float[] parts = (float[]) FLOAT_POOL.get();
        parts[0] = 0.0f;
        parts[1] = 0.0f;
        // The points (0,0) and (√2/2, √2/2) are one unit apart, so the result is the mapped length
        // of a unit diagonal; a uniform scale of 2 returns 2.
        float f = HALF_SQRT_TWO;
        parts[2] = f;
        parts[3] = f;
        matrix.mapPoints(parts);
        return (float) Math.hypot(parts[2] - parts[0], parts[3] - parts[1]);
    }

    public static void saveLayer(Canvas canvas, RectF rectF, Paint paint) {
        canvas.saveLayer(rectF, paint);
        d.c.a();
    }
    public static void trimPath(Path path, float startValue, float endValue, float offsetValue) {
        PathMeasure pathMeasure = (PathMeasure) MEASURE_POOL.get();
        Path path2 = (Path) PATH_POOL.get();
        Path path3 = (Path) PATH_POOL_TWO.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // Start 1 with end 0, a path shorter than 1, or a span within 0.01 of the full length
        // leaves the path unchanged.
        if (startValue == 1.0f && endValue == 0.0f) {
            d.c.a();
            return;
        }
        if (length < 1.0f || Math.abs((endValue - startValue) - 1.0f) < 0.01d) {
            d.c.a();
            return;
        }
        float f2 = startValue * length;
        float f3 = endValue * length;
        float min = Math.min(f2, f3);
        float max = Math.max(f2, f3);
        float f4 = length * offsetValue;
        float f5 = min + f4;
        float f6 = max + f4;
        if (f5 >= length && f6 >= length) {
            f5 = MathUtils.floorMod(f5, length);
            f6 = MathUtils.floorMod(f6, length);
        }
        if (f5 < 0.0f) {
            f5 = MathUtils.floorMod(f5, length);
        }
        if (f6 < 0.0f) {
            f6 = MathUtils.floorMod(f6, length);
        }
        // Equal ends after wrapping leave the path empty.
        if (f5 == f6) {
            path.reset();
            d.c.a();
            return;
        }
        // For example, with length 100, start 0.1, end 0.5 and offset -0.2, f5 = -10 wraps to 90
        // and f6 = 30. f5 then becomes -10 again, so PathMeasure clamps the first segment to 0..30
        // and the f5 < 0 branch joins 90..100.
        if (f5 >= f6) {
            f5 -= length;
        }
        path2.reset();
        pathMeasure.getSegment(f5, f6, path2, true);
        // For example, with length 100, start 0.2, end 0.6 and offset 0.5, the span is 70..110.
        // The first segment stops at 100, and 0..10 is added here.
        if (f6 > length) {
            path3.reset();
            pathMeasure.getSegment(0.0f, f6 % length, path3, true);
            path2.addPath(path3);
        } else if (f5 < 0.0f) {
            path3.reset();
            pathMeasure.getSegment(f5 + length, length, path3, true);
            path2.addPath(path3);
        }
        path.set(path2);
        d.c.a();
    }
}

// Stand-in for the vendor's SeslRoundedCorner (its AppCompat fork): paints the chosen corners of a
// rectangle round by filling the area outside a quarter circle with the corner colour.
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_NONE = 0;
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    private static final int[] CORNERS = {ROUNDED_CORNER_TOP_LEFT, ROUNDED_CORNER_TOP_RIGHT,
            ROUNDED_CORNER_BOTTOM_LEFT, ROUNDED_CORNER_BOTTOM_RIGHT};

    private final float radius;
    private final int[] colors = new int[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Rect bounds = new Rect();
    private int roundedCorners = ROUNDED_CORNER_ALL;

    public SeslRoundedCorner(Context context) {
        this(context, true);
    }

    /** The flag has no effect in this stand-in. */
    public SeslRoundedCorner(Context context, boolean flag) {
        radius = 26 * context.getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        int color = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)) {
            color = value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        }
        java.util.Arrays.fill(colors, color);
    }

    public void setRoundedCorners(int corners) {
        roundedCorners = corners & ROUNDED_CORNER_ALL;
    }

    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < CORNERS.length; i++) {
            if ((corners & CORNERS[i]) != 0) {
                colors[i] = color;
            }
        }
    }

    /** Rounds the corners of the canvas' clip bounds. */
    public void drawRoundedCorner(Canvas canvas) {
        canvas.getClipBounds(bounds);
        drawCorners(canvas, bounds);
    }

    /** Rounds the corners of a view drawn on its parent's canvas. */
    public void drawRoundedCorner(View view, Canvas canvas) {
        bounds.set(view.getLeft(), view.getTop() + (int) view.getTranslationY(), view.getRight(),
                view.getBottom() + (int) view.getTranslationY());
        drawCorners(canvas, bounds);
    }

    private void drawCorners(Canvas canvas, Rect r) {
        float d = radius * 2;
        for (int i = 0; i < CORNERS.length; i++) {
            if ((roundedCorners & CORNERS[i]) == 0) {
                continue;
            }
            boolean left = i % 2 == 0;
            boolean top = i < 2;
            float x = left ? r.left : r.right;
            float y = top ? r.top : r.bottom;
            float cx = left ? x + radius : x - radius;
            float cy = top ? y + radius : y - radius;
            path.reset();
            path.moveTo(x, y);
            path.lineTo(x, cy);
            // the arc from the corner's side to its other side, drawn around the corner's centre
            float start = left ? (top ? 180 : 90) : (top ? 270 : 0);
            path.arcTo(cx - radius, cy - radius, cx - radius + d, cy - radius + d,
                    left == top ? start : start + 90, left == top ? 90 : -90, false);
            path.close();
            paint.setColor(colors[i]);
            canvas.drawPath(path, paint);
        }
    }
}

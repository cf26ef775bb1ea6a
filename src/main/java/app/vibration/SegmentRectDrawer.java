/*
 * Callback that fills one BarSegment on the given canvas as a rectangle from startX to endX and
 * from the top down to the stored height, using the segment's stroke paint, then returns Unit.
 */
package app.vibration;

import android.graphics.Canvas;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SegmentRectDrawer implements Function1 {
    public final Canvas canvas;
    public final float height;
    public final int mode;

    public SegmentRectDrawer(Canvas canvas, int mode, float height) {
        this.mode = mode;
        this.canvas = canvas;
        this.height = height;
    }

    public final Object invoke(Object obj) {
        int i = this.mode;
        BarSegment segment = (BarSegment) obj;
        // Whatever the mode, the draw call is the same, so mode alone never changes the output.
        switch (i) {
            case 0:
                this.canvas.drawRect(segment.startX, 0.0f, segment.endX, this.height, segment.strokePaint);
                break;
            case 1:
                this.canvas.drawRect(segment.startX, 0.0f, segment.endX, this.height, segment.strokePaint);
                break;
            default:
                this.canvas.drawRect(segment.startX, 0.0f, segment.endX, this.height, segment.strokePaint);
                break;
        }
        return Unit.INSTANCE;
    }
}

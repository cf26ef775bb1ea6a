/*
 * One horizontal span of the pattern bar, from startX to endX, with its paints;
 * SegmentIndexPredicate hit-tests the span and SegmentRectDrawer fills it.
 */
package app.vibration;

import android.graphics.Paint;

public final class BarSegment {
    public final float startX;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public float endX;
    public final boolean highlighted;
    public long timestamp;
    /**
     * WaveformVibration passes this value as the vibration amplitude for the segment.
     */
    public final int index;

    public BarSegment(float startX, float endX, Paint fillPaint, Paint strokePaint, boolean highlighted, int index) {
        this.startX = startX;
        this.endX = endX;
        this.fillPaint = fillPaint;
        this.strokePaint = strokePaint;
        this.highlighted = highlighted;
        this.timestamp = 0L;
        this.index = index;
    }
}

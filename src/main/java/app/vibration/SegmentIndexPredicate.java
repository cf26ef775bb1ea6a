/*
 * Tests whether a position falls within a segment's span, which is open at startX and closed at
 * endX: with startX 10 and endX 20, position 20 matches and 10 does not.
 */
package app.vibration;

import java.util.ArrayList;
import java.util.function.IntPredicate;

public final class SegmentIndexPredicate implements IntPredicate {
    public final float position;
    public final ArrayList segments;

    public SegmentIndexPredicate(float position, ArrayList segments) {
        this.position = position;
        this.segments = segments;
    }

    public final boolean test(int it) {
        return this.position <= ((BarSegment) this.segments.get(it)).endX && this.position > ((BarSegment) this.segments.get(it)).startX;
    }
}

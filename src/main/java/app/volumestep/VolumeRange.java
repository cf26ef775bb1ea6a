package app.volumestep;

import java.util.ArrayList;

/**
 * One segment of the media volume scale (0..150): volumes from start to end move by step per key
 * press.
 */
public final class VolumeRange {
    public int start;
    public int end;
    public int step;

    public VolumeRange(int start, int end, int step) {
        this.start = start;
        this.end = end;
        this.step = step;
    }

    /** Three segments over 0..150, with finer steps at low volume. */
    public static ArrayList<VolumeRange> createDefaultRanges() {
        ArrayList<VolumeRange> ranges = new ArrayList<>();
        ranges.add(new VolumeRange(0, 30, 1));
        ranges.add(new VolumeRange(30, 90, 5));
        ranges.add(new VolumeRange(90, 150, 10));
        return ranges;
    }
}

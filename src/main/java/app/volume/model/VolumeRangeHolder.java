package app.volume.model;

import java.util.ArrayList;

/**
 * The edited list of volume step ranges, shared by AdvancedVolumeStepFragment and
 * VolumeStepManager's cache.
 */
public final class VolumeRangeHolder {
    public ArrayList ranges;

    /** Both callers pass 0 for the two values, which the holder does not keep. */
    public VolumeRangeHolder(int unused1, int unused2) {
    }
}

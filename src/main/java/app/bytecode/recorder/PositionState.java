/*
 * Mutable pair of a long timestamp and an int byte count, both zero when constructed.
 */
package app.bytecode.recorder;

public final class PositionState
{
    public long timestampUs;
    public int byteCount;

    public PositionState()
    {
        timestampUs = 0L;
        byteCount = 0;
    }
}

/*
 * Mutable holder for two untyped objects, filled in by PairInvoker.withPair.
 */
package app.keyframe;

public final class ValuePair {
    public Object first;
    public Object second;
}

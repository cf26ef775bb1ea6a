/*
 * Overwrites the single shared pair with the two given objects and hands back the stored listener,
 * so each call replaces the previous pair.
 */
package app.keyframe;

import animation.StateChangeListener;

public final class PairInvoker {
    public final StateChangeListener invoker;
    public final ValuePair pair = new ValuePair();

    public PairInvoker(StateChangeListener invoke) {
        this.invoker = invoke;
    }

    public final Object withPair(Object ob1, Object ob2) {
        this.pair.first = ob1;
        this.pair.second = ob2;
        return this.invoker;
    }
}

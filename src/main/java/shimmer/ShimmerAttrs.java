/*
 * Holds one constant array of twenty attribute ids; its order fixes the index at which a
 * TypedArray read with it exposes each value.
 */
package shimmer;

/** Attribute resource ids of the shimmer styleable. */
public abstract class ShimmerAttrs {
    public static final int[] attributeIds = {
            2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724,
            2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733,
            2130969734, 2130969735, 2130969736, 2130969737
    };
}

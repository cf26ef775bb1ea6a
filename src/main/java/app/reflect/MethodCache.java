/*
 * Holds a singleton instance and one mutable static MethodPair slot, which starts as null.
 */
package app.reflect;

public final class MethodCache {

    public static final MethodCache INSTANCE = new MethodCache();

    public static MethodPair cache;

}

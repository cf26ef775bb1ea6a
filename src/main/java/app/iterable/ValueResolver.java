package app.iterable;

/**
 * Subclasses turn a key into a ResolveResult, with the frame passed alongside.
 */
public abstract class ValueResolver {
    public abstract result.ResolveResult resolve(Object atKey, m6.h_2 frame);
}

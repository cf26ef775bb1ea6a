package app.iterable;

/**
 * Exposes this object as an IterableSource; EmptyIterable returns its own singleton here.
 */
public interface ChainedIterable extends IterableSource {
    IterableSource asSource();
}

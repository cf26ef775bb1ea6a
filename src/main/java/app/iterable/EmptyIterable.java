package app.iterable;

import collection.VcFileStore;

import java.util.Iterator;

public final class EmptyIterable implements IterableSource, ChainedIterable {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public Iterator iterator() {
        return VcFileStore.INSTANCE;
    }

    @Override
    public IterableSource asSource() {
        // Returning the singleton keeps any chaining on the same object.
        return INSTANCE;
    }
}

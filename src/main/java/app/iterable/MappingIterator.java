package app.iterable;

import app.meta.ReadOnlyMarker;

import java.util.Iterator;

public final class MappingIterator implements Iterator, ReadOnlyMarker {
    public final Iterator sourceIterator;
    public final HeadphoneAlertFragment source;

    public MappingIterator(HeadphoneAlertFragment source) {
        this.source = source;
        this.sourceIterator = source.items.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public final Object next() {
        // Each call advances the item iterator once and applies transform to that item only.
        return this.source.transform.invoke(this.sourceIterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

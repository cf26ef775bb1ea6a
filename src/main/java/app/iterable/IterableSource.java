package app.iterable;

import java.util.Iterator;

/**
 * Uses a raw Iterator, so callers must cast the elements they read.
 */
public interface IterableSource {

    Iterator iterator();
}

package resourcelookup;

import android.util.SparseArray;

/**
 * Variable names of the library modules that declare no binding variables of their own: only id
 * 0, "_all", which stands for every property at once.
 */
public abstract class BrIdMap {
    public static final SparseArray ids = new SparseArray(1);

    static {
        ids.put(0, "_all");
    }
}

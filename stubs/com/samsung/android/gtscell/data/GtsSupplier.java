// Stand-in for the vendor settings-cell SDK ("gtscell"): a supplier that turns a builder into a
// built expression or item.
package com.samsung.android.gtscell.data;

public interface GtsSupplier<T, R> {
    R get(T input);
}

// Stand-in for the settings-cell (gtscell) SDK's supplier: builds a value from the input it is given.
package com.samsung.android.gtscell.data;

public interface GtsSupplier<T, R> {
    R get(T input);
}

// Stand-in for the vendor settings-cell SDK ("gtscell"): collects the cells of one group.
package com.samsung.android.gtscell.data;

import java.util.ArrayList;

public final class GtsItemSupplierGroupBuilder {
    private final String title;
    private final ArrayList<GtsItemSupplier> suppliers = new ArrayList<>();

    public GtsItemSupplierGroupBuilder(String title) {
        this.title = title;
    }

    public GtsItemSupplierGroupBuilder add(GtsItemSupplier supplier) {
        suppliers.add(supplier);
        return this;
    }

    public GtsItemSupplierGroupBuilder clear() {
        suppliers.clear();
        return this;
    }

    public GtsItemSupplierGroup build() {
        return new GtsItemSupplierGroup(title, new ArrayList<>(suppliers));
    }
}

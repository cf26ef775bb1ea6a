// Stand-in for the vendor settings-cell SDK ("gtscell"): a titled group of cells.
package com.samsung.android.gtscell.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GtsItemSupplierGroup {
    public final String title;
    public final List<GtsItemSupplier> suppliers;

    public GtsItemSupplierGroup(String title, List<GtsItemSupplier> suppliers) {
        this.title = title;
        this.suppliers = suppliers;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ArrayList<Bundle> items = new ArrayList<>();
        for (GtsItemSupplier supplier : suppliers) {
            items.add(supplier.toBundle());
        }
        bundle.putParcelableArrayList("items", items);
        return bundle;
    }
}

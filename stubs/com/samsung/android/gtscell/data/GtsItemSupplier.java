// Stand-in for the vendor settings-cell SDK ("gtscell"): one cell of a group: its key, the
// supplier of its expression (from a GtsExpressionBuilder) and of its item (from a GtsItemBuilder).
package com.samsung.android.gtscell.data;

import android.os.Bundle;

public final class GtsItemSupplier {
    public final String key;
    public final GtsSupplier expressionSupplier;
    public final GtsSupplier itemSupplier;

    public GtsItemSupplier(String key, GtsSupplier<?, ?> expressionSupplier, GtsSupplier<?, ?> itemSupplier) {
        this.key = key;
        this.expressionSupplier = expressionSupplier;
        this.itemSupplier = itemSupplier;
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBundle("expression", (Bundle) expressionSupplier.get(new GtsExpressionBuilder()));
        bundle.putBundle("item", ((GtsItem) itemSupplier.get(new GtsItemBuilder(key))).toBundle());
        return bundle;
    }
}

/*
 * Supplies a GTS item that holds one fixed boolean: get takes the GtsItemBuilder passed in, sets
 * the stored value on it and returns the built item.
 */
package app.cell;

import com.samsung.android.gtscell.data.GtsItemBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

public final class BooleanItemSupplier implements GtsSupplier {
    /**
     * Selects a branch in get, but every branch, including default, does the same work, so any
     * kind gives the same item; for example kind 3 with true and kind 9 with true both build a
     * true item.
     */
    public final int kind;
    public final boolean value;

    public BooleanItemSupplier(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get(Object input) {
        int kind = this.kind;
        boolean value = this.value;
        switch (kind) {
            case 0:
                GtsItemBuilder gtsItemBuilder = (GtsItemBuilder) input;
                return gtsItemBuilder.setBoolean(value).build();
            case 1:
                GtsItemBuilder gtsItemBuilder2 = (GtsItemBuilder) input;
                return gtsItemBuilder2.setBoolean(value).build();
            case 2:
                GtsItemBuilder gtsItemBuilder3 = (GtsItemBuilder) input;
                return gtsItemBuilder3.setBoolean(value).build();
            case 3:
                GtsItemBuilder gtsItemBuilder4 = (GtsItemBuilder) input;
                return gtsItemBuilder4.setBoolean(value).build();
            case 4:
                GtsItemBuilder gtsItemBuilder5 = (GtsItemBuilder) input;
                return gtsItemBuilder5.setBoolean(value).build();
            case 5:
                GtsItemBuilder gtsItemBuilder6 = (GtsItemBuilder) input;
                return gtsItemBuilder6.setBoolean(value).build();
            case 6:
                GtsItemBuilder gtsItemBuilder7 = (GtsItemBuilder) input;
                return gtsItemBuilder7.setBoolean(value).build();
            default:
                GtsItemBuilder gtsItemBuilder8 = (GtsItemBuilder) input;
                return gtsItemBuilder8.setBoolean(value).build();
        }
    }
}

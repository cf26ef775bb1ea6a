package app.check;

import com.samsung.android.gtscell.data.GtsItemBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

/**
 * Item suppliers merged into one class; kind 3 supplies a number item (the media volume step).
 */
public final class CheckSupplier implements GtsSupplier {
    public final int value;
    public final int kind;

    public CheckSupplier(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object get(Object input) {
        switch (this.kind) {
            case 3:
            default:
                return ((GtsItemBuilder) input).setInt(this.value).build();
        }
    }
}

package items;

import com.samsung.android.gtscell.data.GtsItemBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

/**
 * Item suppliers merged into one class; kind 4 supplies a custom vibration pattern entry
 * ("name:data:selected") as text, the form CustomVibrationUtil restores.
 */
public final class AppListFragment implements GtsSupplier {
    public final Object value;
    public final int kind;

    public AppListFragment(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object get(Object input) {
        switch (this.kind) {
            case 4:
            default:
                return ((GtsItemBuilder) input).setText((String) this.value).build();
        }
    }
}

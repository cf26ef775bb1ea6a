package androidx.constraintlayout.core.state;

import java.util.ArrayList;

import app.callback.ItemsCallback;

/**
 * Merged callback holder; kind selects the case.
 */
public final class b implements ItemsCallback {
    public final int kind;

    public b(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onItemsChanged(ArrayList items) {
        switch (kind) {
            case 11:
                // The start-up app list load only fills the database's app cache; the list itself
                // is not needed here.
                return;
            default:
                return;
        }
    }
}

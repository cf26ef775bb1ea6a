package androidx.constraintlayout.core.state;

import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import app.callback.ItemsCallback;
import app.util3.LogUtil;

/**
 * Merged callback holder; kind selects the case.
 */
public final class DiscardingCallback implements ActivityResultCallback, ItemsCallback {
    public final int kind;

    public DiscardingCallback(int kind) {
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

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 12:
                // The volume theme screen reloads its list on resume; the result is only logged.
                LogUtil.logFormattedMethod("remove result=" + result);
                return;
            default:
                return;
        }
    }
}

/*
 * Callback that fills a given View with the data of a BarItem.
 */
package callback;

import android.view.View;

public interface ViewBinder {
    void bindView(View view, BarItem item);
}

/*
 * Passes each change of the search text to the fragment's app picker as a filter, and handles
 * neither change nor submit itself, so the search view keeps its default behaviour.
 */
package app.volume.ui;

import androidx.appcompat.widget.SearchView;
import androidx.picker.widget.SeslAppPickerView;

/**
 * Listener to handle text change events for searching applications.
 */
public final class AppSearchQueryListener implements SearchView.OnQueryTextListener {
    public final IndividualVolumeAddFragment fragment;

    public AppSearchQueryListener(IndividualVolumeAddFragment individualVolumeAddFragment) {
        this.fragment = individualVolumeAddFragment;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        SeslAppPickerView seslAppPickerView = this.fragment.getAppPickerList();
        // The picker may not exist yet; in that case the query is dropped.
        if (seslAppPickerView != null) {
            seslAppPickerView.setSearchFilter(query, new androidx.constraintlayout.core.state.SharedScreenListener(9, this));
        }

        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action.
        return false;
    }
}

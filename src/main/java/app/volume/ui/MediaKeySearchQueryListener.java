/*
 * Filters the media-key app list as the search text changes by passing each query to the picker
 * view's search filter.
 */
package app.volume.ui;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.core.state.SharedScreenListener;
import androidx.picker.widget.SeslAppPickerView;

public final class MediaKeySearchQueryListener implements SearchView.OnQueryTextListener {

    public final MediaKeyAppsFragment owner;

    public MediaKeySearchQueryListener(MediaKeyAppsFragment mediaKeyAppsFragment) {
        this.owner = mediaKeyAppsFragment;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        MediaKeyAppsFragment owner = this.owner;
        // Nothing happens while the fragment has no context or the list is not built yet, so early
        // text events are dropped.
        if (owner.getContext() != null) {
            SeslAppPickerView appList = owner.appList;
            if (appList != null) {
                appList.setSearchFilter(str, new SharedScreenListener(8, this));
            }
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }
}

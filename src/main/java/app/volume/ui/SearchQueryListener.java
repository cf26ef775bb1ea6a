/*
 * Filters RecommendedAppsFragment's app list as the search text changes. When the text is cleared,
 * the check marks are reapplied so only the selected package stays checked. Both callbacks return
 * false, leaving the SearchView's own handling in place.
 */
package app.volume.ui;

import androidx.appcompat.widget.SearchView;
import androidx.picker.model.AppData;

/**
 * Helper to listen to query intent.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final RecommendedAppsFragment owner;

    public SearchQueryListener(RecommendedAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Nothing is done while the fragment has no context.
        if (owner.getContext() == null) {
            return false;
        }

        if (owner.appPickerList != null) {
            owner.appPickerList.setSearchFilter(newText, (v) -> {
                // Only an emptied query restores the checks; a non-empty query leaves the check
                // states as they are.
                if (newText == null || newText.isEmpty()) {
                    for (AppData ad : owner.appDataList) {
                        owner.appPickerList.setState(ad.getAppInfo(), owner.selectedPackage.equals(
                                ad.getAppInfo().getPackageName()));
                    }
                }
            });
        }
        return false;
    }
}

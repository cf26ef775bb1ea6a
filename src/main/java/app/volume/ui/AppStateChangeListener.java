/*
 * Keeps the fragment's list of selected app entries in step with check changes in the app picker,
 * and shows the options menu only while at least one app is selected.
 */
package app.volume.ui;

import androidx.picker.model.AppInfo;
import androidx.picker.widget.AppPickerState;

import java.util.List;

import app.audio2.AppEntry;

/**
 * A listener to handle app picker state changes.
 */
public final class AppStateChangeListener implements AppPickerState.OnStateChangeListener {
    public final IndividualVolumeAddFragment fragment;

    public AppStateChangeListener(IndividualVolumeAddFragment individualVolumeAddFragment) {
        this.fragment = individualVolumeAddFragment;
    }

    @Override
    public final void onStateAllChanged(boolean checked) {
    }

    @Override
    public final void onStateChanged(AppInfo appInfo, boolean checked) {
        IndividualVolumeAddFragment fragment = this.fragment;
        // Looks up the fragment's entry for the changed app; when none matches, appEntry is null,
        // and that null is what gets added or removed.
        AppEntry appEntry = (AppEntry) fragment.getAppInfoList().stream().filter(new androidx.window.embedding.PackageNamePredicate(1, appInfo)).findAny().orElse(null);
        if (checked) {
            // Checking an app that is already selected does not add it twice; the picker state is
            // set again, the list is redrawn when an adapter exists, and the menu flag is left as
            // it was.
            if (fragment.getSelectedApps().contains(appEntry)) {
                fragment.getAppPickerList().setState(appInfo, true);
                if (fragment.getAppPickerList().getAdapter() != null) {
                    fragment.getAppPickerList().getAdapter().notifyDataSetChanged();
                    return;
                }
                return;
            }
            fragment.getSelectedApps().add(appEntry);
        } else {
            fragment.getSelectedApps().remove(appEntry);
        }

        List list = fragment.getSelectedApps();
        // For example, unchecking the last selected app empties the list and hides the menu.
        fragment.setHasOptionsMenu(list != null && !list.isEmpty());
    }
}

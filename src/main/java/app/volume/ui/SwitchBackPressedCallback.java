/*
 * Back-press callback shared by two screens, with the screen picked by mode. It is created
 * enabled, so it takes back presses as soon as it is added. Mode 0 expects an
 * IndividualVolumeAppsFragment: if its adapter is in selection mode, back leaves selection mode,
 * updates the back callback and restores the options menu; otherwise the press is consumed with no
 * change. Any other mode expects a ThemeFragment and rebuilds its recycler view.
 */
package app.volume.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import app.equalizer.IndividualVolumeAdapter;
import selmevio.ThemeFragment;

public final class SwitchBackPressedCallback extends OnBackPressedCallback {
    public final int mode;
    public final Fragment fragment;

    public SwitchBackPressedCallback(Fragment fragment_, int mode) {
        super(true);
        this.mode = mode;
        this.fragment = fragment_;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0:
                IndividualVolumeAppsFragment individualVolumeAppsFragment = (IndividualVolumeAppsFragment) this.fragment;
                IndividualVolumeAdapter individualVolumeAdapter = individualVolumeAppsFragment.adapter;
                if (individualVolumeAdapter != null && individualVolumeAdapter.selectionMode) {
                    individualVolumeAdapter.setSelectionMode(false);
                    individualVolumeAppsFragment.updateBackCallback();
                    individualVolumeAppsFragment.setHasOptionsMenu(true);
                    return;
                }
                return;
            default:
                ((ThemeFragment) this.fragment).setUpRecyclerView();
                return;
        }
    }
}

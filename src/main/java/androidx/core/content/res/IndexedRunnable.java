package androidx.core.content.res;

import app.pattern.CreateVoiceChangerFragment;
import app.volume.ui.IndividualVolumeAppsFragment;

/**
 * Merged runnable holder; kind selects the case and what target is.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public IndexedRunnable(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // After a delete in the per-app volume list: selection mode ends, and the delete
                // menu stays only while apps (index of them) are left.
                IndividualVolumeAppsFragment fragment = (IndividualVolumeAppsFragment) this.target;
                fragment.adapter.setSelectionMode(false);
                fragment.updateBackCallback();
                fragment.setHasOptionsMenu(this.index > 0);
                return;
            }
            case 6: {
                // Moves the editor's seek bar at index to its level.
                CreateVoiceChangerFragment fragment = (CreateVoiceChangerFragment) this.target;
                fragment.seekBars[this.index].setProgress(fragment.levels[this.index]);
                return;
            }
            default:
                return;
        }
    }
}

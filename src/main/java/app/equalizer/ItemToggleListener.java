/*
 * Click listener for an app row's checkbox that holds the entry it was bound with and toggles that
 * entry's uid in the adapter selection on each click.
 */
package app.equalizer;

import android.view.View;

import app.audio2.AppEntry;

public final class ItemToggleListener implements View.OnClickListener {
    public final IndividualVolumeAdapter adapter;
    public final AppEntry item;

    public ItemToggleListener(IndividualVolumeAdapter adapter, AppEntry i) {
        this.adapter = adapter;
        this.item = i;
    }

    public final void onClick(View view) {
        IndividualVolumeAdapter.toggleSelection(this.adapter, this.item.uid);
    }
}

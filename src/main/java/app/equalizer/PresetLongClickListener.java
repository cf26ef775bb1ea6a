/*
 * Long-press handler for one preset row: it checks or unchecks that preset, switches the adapter
 * into edit mode with the delete button shown, and returns true so the press is consumed and no
 * click follows.
 */
package app.equalizer;

import android.view.View;

public final class PresetLongClickListener implements View.OnLongClickListener {
    public final PresetListAdapter adapter;
    public final int position;

    public PresetLongClickListener(PresetListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public final boolean onLongClick(View view) {
        int i = this.position;
        PresetListAdapter adapter = this.adapter;
        PresetListAdapter.toggleItemChecked(adapter, i);
        adapter.setSelectionMode(false);
        return true;
    }
}

/*
 * Handles clicks on preset rows, with clickType chosen by PresetListAdapter at bind time: 0 for
 * the checkbox itself, 1 for the whole row in edit mode, and any other value for the row in normal
 * mode. Types 0 and 1 flip the preset's checked flag. Type 1 also flips the visible checkbox,
 * because the click did not land on it. Any other value loads the preset file.
 */
package app.equalizer;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.audio2.SortableFile;
import app.wellavo.AafPresetManager;

import com.samsung.android.soundassistant.R;

public final class PresetRowClickListener implements View.OnClickListener {
    public final int clickType;
    public final PresetListAdapter adapter;
    public final int position;

    public PresetRowClickListener(PresetListAdapter adapter, int position, int clickType) {
        this.clickType = clickType;
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        boolean z;
        switch (this.clickType) {
            case 0:
                PresetListAdapter.toggleItemChecked(this.adapter, this.position);
                return;
            case 1:
                PresetListAdapter.toggleItemChecked(this.adapter, this.position);
                // Searches from the container's grandparent for the checkbox tagged with this
                // preset's path; if none is found, only the data flag changes.
                CompoundButton checkBox3 = (CheckBox) ((RelativeLayout) view.getParent().getParent()).findViewWithTag(((SortableFile) this.adapter.presets.get(this.position)).path);
                if (checkBox3 != null) {
                    // Flipping by hand keeps the checkbox in step with the flag toggled just
                    // above.
                    if (checkBox3.isChecked()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    checkBox3.setChecked(z);
                    return;
                }
                return;
            default:
                // Only paths ending in ".aaf" are loaded; any other file shows an unsupported-file
                // toast. A load reads the file through the preset loader, shows a toast with the
                // preset name, then reloads settings before refreshing the UI and finally hides
                // the preset panel.
                if (((SortableFile) this.adapter.presets.get(this.position)).path.endsWith(".aaf")) {
                    ((AafPresetManager) this.adapter.presetLoader).loadPresetFile(((SortableFile) this.adapter.presets.get(this.position)).path);
                    Toast.makeText((Context) this.adapter.contextRef.get(), ((Context) this.adapter.contextRef.get()).getString(R.string.preset_loaded, new Object[]{((SortableFile) this.adapter.presets.get(this.position)).sortKey}), 0).show();
                    this.adapter.presetManager.loadSettings();
                    this.adapter.presetManager.updateUi();
                    this.adapter.presetManager.showPresetPanel(false, false);
                    return;
                } else {
                    Toast.makeText((Context) this.adapter.contextRef.get(), (int) R.string.unsupported_file, 0).show();
                    return;
                }
        }
    }
}

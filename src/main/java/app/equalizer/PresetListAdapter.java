/*
 * Lists equalizer preset files with checkboxes and drives three buttons (cancel, delete and share)
 * found in the enclosing scroll view. Each row's checked state lives on its SortableFile, so
 * getCheckedPresets and the share button's visibility come from the list rather than from the
 * views. In edit mode, clicks on a row toggle its checkbox. Otherwise a click loads the preset,
 * and a long press checks it and switches to edit mode through setSelectionMode(false).
 * PresetRowClickListener handles the clicks, and its type number picks between checkbox toggle,
 * row toggle and load.
 */
package app.equalizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.device.ColorThemeWrapper;
import app.audio.device.ThemeColor;
import app.audio2.SortableFile;
import app.context.DisplayContextWrapper;
import app.wellavo.AafPresetManager;
import app.wellavo.PresetStore;
import equalizer.ui.EqualizerPanel;

import com.samsung.android.soundassistant.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PresetListAdapter extends RecyclerView.Adapter {
    /**
     * Weak reference to the display context; PresetRowClickListener reads it to show toasts.
     */
    public WeakReference contextRef = null;
    /**
     * When true, rows show checkboxes; it is set from the constructor, and every setSelectionMode
     * call forces it to true.
     */
    public boolean editMode = false;
    public boolean selectionMode = false;
    /**
     * The three buttons are looked up once in the scroll view given to the constructor, so that
     * layout has to contain all three ids.
     */
    public Button cancelButton = null;
    public Button deleteButton = null;
    public Button shareButton = null;
    /**
     * Panel that reloads settings, redraws and hides the preset panel after a preset is loaded.
     */
    public EqualizerPanel presetManager = null;
    /**
     * Cast to AafPresetManager when a preset file is loaded.
     */
    public final PresetStore presetLoader;
    public final List presets;
    public final ColorThemeWrapper themeColors;

    public PresetListAdapter(DisplayContextWrapper c, ScrollView scrollView, EqualizerPanel mng, AafPresetManager ld, ArrayList list, Boolean mode, ColorThemeWrapper tc) {
        this.presetLoader = ld;
        this.presets = list;
        this.contextRef = new WeakReference(c);
        this.editMode = mode.booleanValue();
        this.themeColors = tc;
        this.cancelButton = (Button) scrollView.findViewById(R.id.btn_cancel_load);
        this.deleteButton = (Button) scrollView.findViewById(R.id.btn_delete_preset);
        this.shareButton = (Button) scrollView.findViewById(R.id.btn_share_preset);
        // All three button labels use the theme's on-background colour.
        this.cancelButton.setTextColor(tc.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.deleteButton.setTextColor(tc.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.shareButton.setTextColor(tc.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.presetManager = mng;
    }

    /**
     * Flips one preset's checked flag by XOR with true. In selection mode it then scans the list:
     * the first checked preset shows the share button and ends the scan, and if none is checked
     * the button is hidden. For example, with presets [unchecked, checked], unchecking index 1
     * leaves none checked and hides share. Outside selection mode the button is left as it is.
     */
    public static void toggleItemChecked(PresetListAdapter adapter, int position) {
        ((SortableFile) adapter.presets.get(position)).checked = true ^ ((SortableFile) adapter.presets.get(position)).checked;
        View shareBtn = adapter.shareButton;
        if (adapter.selectionMode) {
            // Share button is shown while at least one preset is checked
            for (Object preset : adapter.presets) {
                if (((SortableFile) preset).checked) {
                    if (shareBtn.getVisibility() == 8) {
                        shareBtn.setVisibility(0);
                    }
                    return;
                }
            }
            if (shareBtn.getVisibility() == 0) {
                shareBtn.setVisibility(8);
            }
        }
    }

    /**
     * Both branches set editMode to true, so rows keep their checkboxes and the argument only
     * picks the button set. Selection mode hides share and delete and turns cancel into a back
     * button. Leaving it shows delete, keeps share hidden and restores the cancel label. The whole
     * list is rebound because every row's listeners depend on the two modes.
     */
    public final void setSelectionMode(boolean isSelectionMode) {
        this.selectionMode = isSelectionMode;
        this.editMode = true;
        TextView cancelBtn = this.cancelButton;
        View deleteBtn = this.deleteButton;
        View shareBtn = this.shareButton;
        if (isSelectionMode) {
            shareBtn.setVisibility(8);
            deleteBtn.setVisibility(8);
            cancelBtn.setText(R.string.equalizer_back);
        } else {
            deleteBtn.setVisibility(0);
            shareBtn.setVisibility(8);
            cancelBtn.setText(R.string.equalizer_cancel);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects checked presets in list order; the result is empty when nothing is checked.
     */
    public final ArrayList getCheckedPresets() {
        ArrayList checkedPresets = new ArrayList();
        int index = 0;
        while (true) {
            List list = this.presets;
            if (index >= list.size()) {
                return checkedPresets;
            }
            if (((SortableFile) list.get(index)).checked) {
                checkedPresets.add((SortableFile) list.get(index));
            }
            index++;
        }
    }

    public final int getItemCount() {
        return this.presets.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresetViewHolder presetRowViewHolder = (PresetViewHolder) holder;
        RelativeLayout mainContainer = presetRowViewHolder.container;
        // sortKey doubles as the displayed preset name.
        presetRowViewHolder.nameText.setText(((SortableFile) this.presets.get(position)).sortKey);
        CheckBox selectCheckBox = presetRowViewHolder.checkBox;
        // Tagging the checkbox with the file path lets PresetRowClickListener find it later with
        // findViewWithTag.
        selectCheckBox.setTag(((SortableFile) this.presets.get(position)).path);
        // In edit mode, type 0 handles the checkbox and type 1 the whole row, and long presses are
        // turned off. Outside both modes, type 2 loads the preset and a long press starts editing.
        // Each bind creates new listeners that capture the current position.
        if (this.editMode) {
            selectCheckBox.setVisibility(0);
            selectCheckBox.setChecked(((SortableFile) this.presets.get(position)).checked);
            selectCheckBox.setOnClickListener(new PresetRowClickListener(this, position, 0));
            mainContainer.setOnLongClickListener(null);
            mainContainer.setOnClickListener(new PresetRowClickListener(this, position, 1));
        } else if (!this.selectionMode) {
            mainContainer.setOnClickListener(new PresetRowClickListener(this, position, 2));
            mainContainer.setOnLongClickListener(new PresetLongClickListener(this, position));
        }
    }

    /**
     * Every row uses the same layout; its views are looked up once here and tinted with the
     * theme's on-background colour.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preset_row, parent, false);
        PresetViewHolder vh = new PresetViewHolder(v);
        vh.container = v.findViewById(R.id.main_container);
        vh.checkBox = v.findViewById(androidx.appcompat.R.id.checkbox);
        vh.nameText = v.findViewById(R.id.preset_name);
        CheckBox checkBox = vh.checkBox;
        checkBox.setButtonTintList(this.themeColors.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
        TextView textView = vh.nameText;
        textView.setTextColor(this.themeColors.getSystemColor(ThemeColor.ON_BACKGROUND));
        return vh;
    }
}

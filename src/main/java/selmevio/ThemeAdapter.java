/*
 * Recycler adapter for the theme screen's single flat list. The list is built as a title and the
 * package items, then, outside edit mode, an extra package entry, a presets title and one entry
 * per preset. Each item's integer value is its view type: 1 builds a thumbnail holder, 2 a preset
 * holder, and any other value a header holder. Edit mode lives in the loading flag; setEditing
 * shows the remove button and registers a back callback on the host fragment, and leaving edit
 * mode removes that callback. The constructor requests package items from the preset loader with a
 * consumer bound to this adapter.
 */
package selmevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import app.audio2.ThemePreset;
import app.base.IntHolder;
import app.base.PresetItem;
import app.base.ThemePackageItem;
import app.base.TitleItem;
import app.graphics.ActiveAppFilter;
import app.util3.LogUtil;

import volume.VolumeRowConsumer;

import app.volume.ui.SwitchBackPressedCallback;

import property.constants.JsonOptions;

import com.samsung.android.soundassistant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * This flat list backs every position. Holders read entries by position and cast them to the
     * type that matches their view type.
     */
    public final ArrayList items;
    public final ActivityResultLauncher pickerLauncher;
    public final JsonOptions presetLoader;

    public final Button removeButton;
    /**
     * The fragment sets this after construction. While it is null, setEditing only updates the
     * remove button.
     */
    public ActivityResultHandler host;
    public androidx.constraintlayout.core.state.DiscardingCallback onSelectionChanged;
    public androidx.constraintlayout.core.state.SharedScreenListener onResultRequest;
    public final Context context;
    // true while the package items are in edit mode
    public boolean loading;

    public ThemeAdapter(Context context, JsonOptions presetLoader, Button removeButton, ActivityResultLauncher pickerLauncher) {
        this.items = new ArrayList();
        this.loading = false;
        this.context = context;
        this.presetLoader = presetLoader;
        this.removeButton = removeButton;
        this.pickerLauncher = pickerLauncher;
        // The listener is attached before setEditing(false), so the button starts hidden and
        // disabled. The host is still null at that point, so no back callback is touched.
        removeButton.setOnClickListener(new androidx.picker.features.composable.SharedClickListener(10, this));
        LogUtil.logCallerTrace();
        this.setEditing(false);
        items.clear();
        presetLoader.load(new VolumeRowConsumer(11, this));
    }

    /**
     * Builds a new list on each call by filtering the items and mapping each one that passes.
     */
    public final List getSelectedItems() {
        return (List) this.items
                .stream()
                .filter(new ActiveAppFilter(12))
                .map(new com.google.android.material.color.utilities.StreamMapFunction(8))
                .collect(Collectors.toList());
    }

    /**
     * Replaces the whole list. Outside edit mode the size is packages + 3 + the number of presets;
     * in edit mode it is packages + 1.
     */
    public final void populateItems(List packageItems) {
        LogUtil.logCallerFormat("packageItems size=" + packageItems.size());
        ArrayList myItems = this.items;
        items.clear();
        myItems.add(new TitleItem(context.getString(R.string.volume_theme_package_title)));
        items.addAll(packageItems);
        if (!loading) {
            // An extra package item built from null values is appended after the real packages.
            items.add(new ThemePackageItem(null, false, null, null));
            items.add(new TitleItem(context.getString(R.string.volume_theme_preset_title)));
            for (ThemePreset preset : ThemePreset.values()) {
                items.add(new PresetItem(preset));
            }
        }
        // A full refresh is used because every position may have changed.
        this.notifyDataSetChanged();
    }

    public final void setEditing(boolean editing) {
        this.loading = editing;
        // 0 is View.VISIBLE and 8 is View.GONE, so the button is shown and enabled only while
        // editing.
        int visibility = editing ? 0 : 8;

        this.removeButton.setVisibility(visibility);
        this.removeButton.setEnabled(editing);

        ActivityResultHandler host = this.host;
        if (host != null) {
            ThemeFragment fragment = host.fragment;

            if (!editing) {  // Remove the back callback when leaving edit mode
                OnBackPressedCallback callback = fragment.backCallback;
                if (callback != null) {
                    callback.remove();
                }
                return;
            }

            // A new callback is created on each entry into edit mode. It is bound to the
            // fragment's view lifecycle owner, so the dispatcher drops it when that view is
            // destroyed.
            fragment.backCallback = new SwitchBackPressedCallback(fragment, 1);
            fragment.requireActivity().getOnBackPressedDispatcher()
                    .addCallback(fragment.getViewLifecycleOwner(), fragment.backCallback);
        }

    }

    /**
     * Uses the same layout as populateItems, and also passes each package item to a consumer built
     * with the selected item before the refresh.
     */
    public final void populateItemsAndSelect(List packageItems, ThemePackageItem selectedItem) {
        LogUtil.logCallerFormatAt(2, "packageItems size=" + packageItems.size());
        ArrayList myItems = this.items;
        items.clear();
        myItems.add(new TitleItem(context.getString(R.string.volume_theme_package_title)));
        items.addAll(packageItems);
        packageItems.forEach(new VolumeRowConsumer(12, selectedItem));
        if (!loading) {
            items.add(new ThemePackageItem(null, false, null, null));
            items.add(new TitleItem(context.getString(R.string.volume_theme_preset_title)));
            for (ThemePreset preset : ThemePreset.values()) {
                items.add(new PresetItem(preset));
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Every entry is cast to IntHolder, so each list item must extend it; its value selects
        // the holder kind in onCreateViewHolder.
        return ((IntHolder)this.items.get(i)).value;
    }

    /**
     * Every holder created here extends SelmeVioViewHolder, so binding is left to its bind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelmeVioViewHolder)holder).bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        View itemView;
        // Type 1 gives a thumbnail row, type 2 a preset image row, and every other type a header
        // row.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.volume_theme_thumbnail_item_view, parent, false);
                return new ThumbnailViewHolder(this, itemView);
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.volume_theme_preset_view, parent, false);
                return new ThemeItemViewHolder(this, itemView, 1);
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.volume_theme_header_view, parent, false);
                return new ThemeItemViewHolder(this, itemView, 0);
        }
    }

}

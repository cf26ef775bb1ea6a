/*
 * Long-click handler on a theme package thumbnail that enters edit mode with the pressed item
 * selected.
 */
package selmevio;

import android.view.View;
import android.widget.Toast;

import app.graphics.ActiveAppFilter;

import com.samsung.android.soundassistant.R;

import app.base.ThemePackageItem;

import java.util.List;
import java.util.stream.Collectors;

public final class PackageLongClickListener implements View.OnLongClickListener {
    public final ThemePackageItem item;
    public final ThumbnailViewHolder holder;

    public PackageLongClickListener(ThumbnailViewHolder holder, ThemePackageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        ThumbnailViewHolder holder = this.holder;
        ThemeAdapter adapter = holder.adapter;
        boolean editing = adapter.loading;
        ThemePackageItem item = this.item;

        // Returns false while editing is already on, leaving the long press unconsumed.
        if (editing) {
            return false;
        }

        // An applied theme only shows a warning toast; the press is consumed without selecting the
        // item.
        if (item.isApplied()) {
            Toast.makeText(adapter.context, R.string.volume_theme_remove_warning, Toast.LENGTH_SHORT).show();
            return true;
        }

        // Editing is switched on before the rebuild, so the rebuilt list leaves out the trailing
        // package entry and the presets section. The list is rebuilt from the adapter's selected
        // items, filtered again.
        item.setSelected(true);
        adapter.setEditing(true);
        adapter.populateItemsAndSelect((List<ThemePackageItem>) adapter.getSelectedItems()
                .stream()
                .filter(new ActiveAppFilter(15))
                .collect(Collectors.toList()), item);
        return true;
    }
}

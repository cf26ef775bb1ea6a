/*
 * Click handler shared by the pattern list rows, where mode chooses the action: mode 0 selects a
 * row and mode 1 handles the add-pattern row. Both read the row's position from the holder at
 * click time and report to the adapter's SelectionHighlighter when one is set.
 */
package app.vibration;

import android.view.View;
import android.widget.CheckedTextView;

import app.volume.ui.SelectionHighlighter;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ItemViewHolder holder;

    public ItemClickListener(ItemViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ItemViewHolder itemViewHolder = this.holder;
                PatternListAdapter listAdapter = itemViewHolder.adapter;
                CheckedTextView radioButton = itemViewHolder.radioButton;
                // Only rows whose layout has a radio button can be selected.
                if (radioButton != null) {
                    int position = itemViewHolder.getAdapterPosition();
                    // -1 means the holder has no current adapter position, for example while it is
                    // being removed, so the click is dropped.
                    if (position == -1) {
                        return;
                    }
                    // Only the clicked row is rebound here; its checked radio and hidden remove
                    // button come from onBindViewHolder comparing against selectedIndex.
                    listAdapter.selectedIndex = position;
                    radioButton.setChecked(true);
                    int i = listAdapter.selectedIndex;
                    CommandType commandType = (CommandType) listAdapter.items.get(i);
                    listAdapter.notifyItemChanged(listAdapter.selectedIndex);
                    SelectionHighlighter selectionHighlighter2 = listAdapter.itemClickListener;
                    if (selectionHighlighter2 != null) {
                        selectionHighlighter2.updateSelection(listAdapter.selectedIndex, commandType.value, commandType.code);
                    }
                    return;
                }
                return;
            default:
                ItemViewHolder itemViewHolder2 = this.holder;
                PatternListAdapter listAdapter2 = itemViewHolder2.adapter;
                int position = itemViewHolder2.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                CommandType commandType2 = (CommandType) listAdapter2.items.get(position);
                SelectionHighlighter selectionHighlighter3 = listAdapter2.itemClickListener;
                if (selectionHighlighter3 != null) {
                    // No row becomes selected on this path: selectedIndex is left as it is, and
                    // only the item's code goes to the listener.
                    selectionHighlighter3.updateSelection(-1, -1, commandType2.code);
                }
                return;
        }
    }
}

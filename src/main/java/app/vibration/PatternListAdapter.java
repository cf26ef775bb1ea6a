/*
 * Backs the vibration pattern list with an ArrayList of CommandType items. The view type of a
 * position decides the layout and the divider spacing, while each item's kind decides which
 * subviews of an item row show: a subtitle header, an add-pattern entry, or a selectable pattern
 * with a remove button. selectedIndex records the checked row and is updated by ItemClickListener.
 */
package app.vibration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

import app.volume.ui.SelectionHighlighter;

import java.util.ArrayList;

public final class PatternListAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public int headerVisibility;
    /**
     * -1 means no row is selected, so no radio button is checked until a click.
     */
    public int selectedIndex = -1;
    /**
     * Receives selection and add-pattern reports from ItemClickListener; it may stay null.
     */
    public SelectionHighlighter itemClickListener = null;

    public PatternListAdapter(ArrayList items, int headerVisibility) {
        this.items = items;
        this.headerVisibility = headerVisibility;
        notifyItemRangeChanged(0, items.size());
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final int getItemViewType(int position) {
        // With 5 items, positions 0 to 3 return 0 and position 4 returns 2; a position equal to
        // the size returns 3.
        if (position == items.size() + -1) {
            return 2;
        }
        if (position == this.items.size()) {
            return 3;
        }
        return 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            TextView subtitleText = itemViewHolder.subtitleText;
            View addPatternLayout = itemViewHolder.addPatternLayout;
            View removeFrame = itemViewHolder.removeFrame;
            View subtitleLayout = itemViewHolder.subtitleLayout;
            View removeButton = itemViewHolder.removeButton;
            CheckedTextView radioButton = itemViewHolder.radioButton;
            CommandType commandType = (CommandType) this.items.get(position);
            int i = commandType.kind;
            String str = commandType.text;
            // Kind 0 is a header row: only the subtitle may show, and only while headerVisibility
            // is positive.
            if (i == 0) {
                if (this.headerVisibility > 0) {
                    subtitleLayout.setVisibility(0);
                } else {
                    subtitleLayout.setVisibility(8);
                }
                radioButton.setVisibility(8);
                removeFrame.setVisibility(8);
                removeButton.setVisibility(8);
                addPatternLayout.setVisibility(8);
                subtitleLayout.setClickable(false);
                subtitleText.setClickable(false);
                subtitleText.setText(commandType.label);
            } else if (i == 2) {
                subtitleLayout.setVisibility(8);
                radioButton.setVisibility(8);
                removeFrame.setVisibility(8);
                removeButton.setVisibility(8);
                addPatternLayout.setVisibility(0);
                addPatternLayout.setOnClickListener(itemViewHolder.addPatternListener);
                itemViewHolder.addPatternText.setText(str);
            } else {
                subtitleLayout.setVisibility(8);
                addPatternLayout.setVisibility(8);
                radioButton.setVisibility(0);
                removeFrame.setVisibility(0);
                removeButton.setVisibility(0);
                radioButton.setText(str);
                radioButton.setOnClickListener(itemViewHolder.selectListener);
                // Each bind recomputes the check from selectedIndex, so a recycled holder never
                // keeps an old check.
                radioButton.setChecked(position == this.selectedIndex);
                removeButton.setOnClickListener(itemViewHolder.removeListener);
                // The selected row hides its remove button; every other pattern row shows it.
                if (position != this.selectedIndex) {
                    removeFrame.setVisibility(0);
                    removeButton.setVisibility(0);
                    return;
                }
                removeFrame.setVisibility(8);
                removeButton.setVisibility(8);
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService("layout_inflater");
        View view;
        // Only type 3 gets the footer layout; types 0 and 2 both inflate the item row layout.
        if (viewType == 3) {
            view = layoutInflater.inflate(R.layout.sec_vibpicker_footer, parent, false);
            return new FooterViewHolder(view);
        }
        view = layoutInflater.inflate(R.layout.sec_vibpicker_list_item_single_choice, parent, false);
        return new ItemViewHolder(this, view);
    }
}

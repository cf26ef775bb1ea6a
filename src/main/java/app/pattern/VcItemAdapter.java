/*
 * Binds a Vector of VcItem rows to a RecyclerView and draws each row according to its type string:
 * section titles, preset and custom voice effects, and an add-effect row. Title rows show only a
 * title layout whose text comes from a string resource id parsed from the item's name. Other rows
 * show an icon, a label, a radio button and play or delete buttons. The enabled flag decides
 * whether a bind installs the holder's click listeners. The checkedPosition set by the fragment
 * decides which radio button is ticked and hides the delete button on a checked custom item.
 */
package app.pattern;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

import java.util.Vector;

public final class VcItemAdapter extends RecyclerView.Adapter {
    /**
     * Index in items whose radio button shows as checked. The constructor value -1 checks none. A
     * change shows only after a rebind, which the fragment triggers with notifyDataSetChanged.
     */
    public int checkedPosition;
    public int customCount;
    /**
     * When false, a bind installs no click listeners and makes the play and delete buttons
     * non-clickable.
     */
    public final boolean enabled;
    public FragmentRef fragmentRef;
    /**
     * The very vector the fragment passes in, read on every bind, so a change to it needs a notify
     * call before it shows.
     */
    public final Vector items;

    public VcItemAdapter(Vector items, int customCount, boolean enabled) {
        this.checkedPosition = -1;
        this.fragmentRef = null;
        this.items = items;
        this.customCount = customCount;
        this.enabled = enabled;
        notifyItemRangeChanged(0, items.size());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Example with 5 items: position 0 gives 1, positions 1 to 3 give 0, and position 4 gives
        // 2. A single item gives 2, because the last-position test is checked first. A position
        // equal to the size gives 3, which onCreateViewHolder maps to the footer layout.
        int viewType = position == 0 ? 1 : 0;
        if (position == this.items.size() - 1) {
            return 2;
        }
        if (position == this.items.size()) {
            return 3;
        }
        return viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String label;
        if (viewHolder instanceof VcItemViewHolder) {
            VcItemViewHolder vcItemViewHolder = (VcItemViewHolder) viewHolder;
            TextView titleText = vcItemViewHolder.titleText;
            ImageView addButton = vcItemViewHolder.addButton;
            RadioButton radioButton = vcItemViewHolder.radioButton;
            LinearLayout titleLayout = vcItemViewHolder.titleLayout;
            LinearLayout itemLayout = vcItemViewHolder.itemLayout;
            ImageButton playButton = vcItemViewHolder.playButton;
            ImageButton deleteButton = vcItemViewHolder.deleteButton;
            // For a negative position, a null vector or a position past the end, the holder keeps
            // whatever its previous bind set.
            if (position >= 0) {
                Vector vector = this.items;
                if (vector != null && position < vector.size()) {
                    getItemViewType(position);
                    VcItem vcItem = (VcItem) vector.get(position);
                    String type = vcItem.type;
                    String name = vcItem.name;
                    // On title rows, name holds a string resource id written in decimal. A
                    // non-numeric name makes parseInt throw NumberFormatException.
                    if ("%%VC_PRESET_TITLE%%".equals(type) || "%%VC_CUSTOM_TITLE%%".equals(type)) {
                        titleLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        titleLayout.setClickable(false);
                        titleText.setClickable(false);
                        titleText.setText(vcItemViewHolder.itemView.getContext().getString(Integer.parseInt(name)));
                        return;
                    }
                    // Every non-title row starts from the same base state before its type-specific
                    // changes, because a recycled holder may still carry a title row's
                    // visibilities.
                    titleLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    boolean enabled = this.enabled;
                    deleteButton.setClickable(enabled);
                    addButton.setVisibility(View.GONE);
                    // Custom items show their name as typed. Every other non-title type, the add
                    // row included, treats name as a decimal string resource id.
                    if ("%%VC_CUSTOM_ITEM%%".equals(type)) {
                        label = name;
                    } else {
                        label = vcItemViewHolder.itemView.getContext().getString(Integer.parseInt(name));
                    }
                    vcItemViewHolder.labelText.setText(label);
                    vcItemViewHolder.iconView.setImageDrawable(vcItemViewHolder.itemView.getContext().getDrawable(vcItem.iconRes));
                    // The add row replaces the radio, play and delete controls with the add icon.
                    // When enabled, a row tap goes to the add listener instead of the select
                    // listener.
                    if ("%%VC_ADD_ITEM%%".equals(type)) {
                        if (enabled) {
                            itemLayout.setOnClickListener(vcItemViewHolder.addClickListener);
                        }
                        deleteButton.setVisibility(View.GONE);
                        radioButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        playButton.setClickable(false);
                        addButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // On preset and custom rows, the row and delete listeners are set only while
                    // enabled, and the play button's clickability follows the same flag.
                    if (enabled) {
                        itemLayout.setOnClickListener(vcItemViewHolder.itemClickListener);
                        deleteButton.setOnClickListener(vcItemViewHolder.deleteClickListener);
                        playButton.setClickable(true);
                    } else {
                        playButton.setClickable(false);
                    }
                    radioButton.setVisibility(View.VISIBLE);
                    // Example: with checkedPosition 3, only the row at position 3 is checked.
                    // Every other row is unchecked explicitly, so a recycled checked button is
                    // cleared.
                    radioButton.setChecked(position == this.checkedPosition);
                    if ("%%VC_CUSTOM_ITEM%%".equals(type)) {
                        // A checked custom item hides its delete button, so the selected effect
                        // offers no delete control in its row.
                        if (position != this.checkedPosition) {
                            deleteButton.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            deleteButton.setVisibility(View.GONE);
                            return;
                        }
                    }
                    // Preset effects never show a delete button.
                    if ("%%VC_PRESET_ITEM%%".equals(type)) {
                        deleteButton.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 3 gets the footer layout, and types 0, 1 and 2 share the item layout. Both kinds
        // are wrapped in the same holder class.
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService("layout_inflater");
        View viewInflate = viewType == 3 ? layoutInflater.inflate(R.layout.voice_changer_footer, viewGroup, false) : layoutInflater.inflate(R.layout.voice_changer_item, viewGroup, false);
        return new VcItemViewHolder(this, viewInflate);
    }
}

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
    public int checkedPosition;
    public int customCount;
    public final boolean enabled;
    public FragmentRef fragmentRef;
    public final Vector items;

    public VcItemAdapter(Vector vector, int i, boolean z) {
        // -1 leaves every radio unchecked until the fragment copies in the saved position.
        this.checkedPosition = -1;
        this.fragmentRef = null;
        this.items = vector;
        this.customCount = i;
        this.enabled = z;
        notifyItemRangeChanged(0, vector.size());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // Example with 5 items: position 0 gives 1, positions 1 to 3 give 0, position 4 gives 2.
        // With a single item, the last-row check wins and position 0 gives 2.
        int viewType = i == 0 ? 1 : 0;
        if (i == this.items.size() - 1) {
            return 2;
        }
        if (i == this.items.size()) {
            return 3;
        }
        return viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String valueOf;
        if (viewHolder instanceof VcItemViewHolder) {
            VcItemViewHolder vcItemViewHolder = (VcItemViewHolder) viewHolder;
            TextView textView = vcItemViewHolder.titleText;
            ImageView imageView = vcItemViewHolder.addButton;
            RadioButton radioButton = vcItemViewHolder.radioButton;
            LinearLayout linearLayout = vcItemViewHolder.titleLayout;
            LinearLayout linearLayout2 = vcItemViewHolder.itemLayout;
            ImageButton imageButton = vcItemViewHolder.playButton;
            ImageButton imageButton2 = vcItemViewHolder.deleteButton;
            // A negative position, a position past the end, or a null list binds nothing.
            if (i >= 0) {
                Vector vector = this.items;
                if (vector != null && i < vector.size()) {
                    getItemViewType(i);
                    VcItem vcItem = (VcItem) vector.get(i);
                    String str = vcItem.type;
                    String str2 = vcItem.name;
                    // Title rows store a string resource id as decimal text in label.
                    // Integer.parseInt throws NumberFormatException for anything else.
                    if ("%%VC_PRESET_TITLE%%".equals(str) || "%%VC_CUSTOM_TITLE%%".equals(str)) {
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
                        imageButton2.setVisibility(View.GONE);
                        imageButton.setVisibility(View.GONE);
                        linearLayout.setClickable(false);
                        textView.setClickable(false);
                        textView.setText(vcItemViewHolder.itemView.getContext().getString(Integer.parseInt(str2)));
                        return;
                    }
                    // Rows are recycled across item kinds, so visibility is set again on every
                    // bind.
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    imageButton2.setVisibility(View.VISIBLE);
                    boolean z = this.enabled;
                    imageButton2.setClickable(z);
                    imageView.setVisibility(View.GONE);
                    // Custom items show their label as typed. Every other row treats label as a
                    // resource id, as titles do.
                    if ("%%VC_CUSTOM_ITEM%%".equals(str)) {
                        valueOf = str2;
                    } else {
                        valueOf = vcItemViewHolder.itemView.getContext().getString(Integer.parseInt(str2));
                    }
                    vcItemViewHolder.labelText.setText(valueOf);
                    vcItemViewHolder.iconView.setImageDrawable(vcItemViewHolder.itemView.getContext().getDrawable(vcItem.iconRes));
                    // The add row has no radio, play or delete control. It reacts to taps only
                    // when the list is enabled.
                    if ("%%VC_ADD_ITEM%%".equals(str)) {
                        if (z) {
                            linearLayout2.setOnClickListener(vcItemViewHolder.addClickListener);
                        }
                        imageButton2.setVisibility(View.GONE);
                        radioButton.setVisibility(View.GONE);
                        imageButton.setVisibility(View.GONE);
                        imageButton.setClickable(false);
                        imageView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (z) {
                        linearLayout2.setOnClickListener(vcItemViewHolder.itemClickListener);
                        imageButton2.setOnClickListener(vcItemViewHolder.deleteClickListener);
                        imageButton.setClickable(true);
                    } else {
                        imageButton.setClickable(false);
                    }
                    radioButton.setVisibility(View.VISIBLE);
                    // At most one row is checked: the one at checkedPosition.
                    radioButton.setChecked(i == this.checkedPosition);
                    // The checked custom voice hides its delete button, so the selected effect
                    // cannot be removed from its own row.
                    if ("%%VC_CUSTOM_ITEM%%".equals(str)) {
                        if (i != this.checkedPosition) {
                            imageButton2.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            imageButton2.setVisibility(View.GONE);
                            return;
                        }
                    }
                    // Preset voices never show a delete button.
                    if ("%%VC_PRESET_ITEM%%".equals(str)) {
                        imageButton2.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService("layout_inflater");
        // Only view type 3 gets the footer layout. Types 0 to 2 share the item layout.
        View viewInflate = i == 3 ? layoutInflater.inflate(R.layout.voice_changer_footer, viewGroup, false) : layoutInflater.inflate(R.layout.voice_changer_item, viewGroup, false);
        return new VcItemViewHolder(this, viewInflate);
    }
}

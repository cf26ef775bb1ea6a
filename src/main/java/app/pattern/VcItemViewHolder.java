/*
 * Holds the child views of one voice changer row and the click listeners that the adapter attaches
 * while binding. Each listener is built once per holder and is given this holder, so every rebind
 * reuses the same instances. The adapter decides on each bind whether to install the row, add and
 * delete listeners. The play button's listener alone is set here, at construction, and stays
 * attached for the holder's whole life.
 */
package app.pattern;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.volume.ui.DispatchClickListener;

import com.samsung.android.soundassistant.R;

public final class VcItemViewHolder extends RecyclerView.ViewHolder {
    public final VcItemAdapter adapter;
    public final ImageView addButton;
    public final RowClickHandler addClickListener;
    public final DispatchClickListener deleteClickListener;
    public final ImageButton deleteButton;
    public final ImageView iconView;
    public final TextView labelText;
    public final LinearLayout itemLayout;
    public final RowClickHandler itemClickListener;
    public final ImageButton playButton;
    public final RadioButton radioButton;
    public final LinearLayout titleLayout;
    public final TextView titleText;

    public VcItemViewHolder(VcItemAdapter vcItemAdapter, View view) {
        super(view);
        // The mode numbers select each shared listener's action. The adapter installs
        // RowClickHandler 0 on ordinary rows and 1 on the add row, while 2 goes on the play button
        // below.
        this.deleteClickListener = new DispatchClickListener(2, this);
        this.itemClickListener = new RowClickHandler(this, 0);
        this.addClickListener = new RowClickHandler(this, 1);
        this.adapter = vcItemAdapter;
        this.itemLayout = view.findViewById(R.id.vc_item_layout);
        this.radioButton = view.findViewById(R.id.vc_radiobutton);
        this.addButton = view.findViewById(R.id.vc_add);
        this.iconView = view.findViewById(R.id.vc_icon);
        this.labelText = view.findViewById(R.id.vc_text);
        this.deleteButton = view.findViewById(R.id.vc_delete);
        ImageButton imageButton = view.findViewById(R.id.vc_play_button);
        this.playButton = imageButton;
        this.titleLayout = view.findViewById(R.id.title_layout);
        this.titleText = view.findViewById(R.id.title_text);
        // Only the play button is checked for null before use. The adapter calls methods on the
        // other views without checks, so the layouts it inflates must contain them.
        if (imageButton != null) {
            imageButton.setOnClickListener(new RowClickHandler(this, 2));
        }
    }
}

/*
 * Caches the subviews of one pattern list row and owns its three click listeners, which
 * PatternListAdapter attaches during binding. The listeners are built once per holder and reused
 * each time the holder is rebound.
 */
package app.vibration;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final PatternListAdapter adapter;
    public final CheckedTextView radioButton;
    public FrameLayout removeFrame;
    public ImageButton removeButton;
    public LinearLayout subtitleLayout;
    public TextView subtitleText;
    public LinearLayout addPatternLayout;
    public TextView addPatternText;

    /**
     * Each listener holds this holder and reads its adapter position at click time, so one
     * instance stays valid across rebinds.
     */
    public final androidx.picker.features.composable.SharedClickListener removeListener = new androidx.picker.features.composable.SharedClickListener(6, this);
    public final ItemClickListener selectListener = new ItemClickListener(this, 0);
    public final ItemClickListener addPatternListener = new ItemClickListener(this, 1);

    public ItemViewHolder(PatternListAdapter patternListAdapter, View itemView) {
        super(itemView);
        this.adapter = patternListAdapter;
        this.radioButton = itemView.findViewById(R.id.radiobutton_checkedtextview);
        // The other subviews are looked up only when the layout has the radio button; otherwise
        // they stay null.
        if (radioButton != null) {
            this.removeFrame = itemView.findViewById(R.id.removebutton_frame);
            this.removeButton = itemView.findViewById(R.id.removebutton);
            this.subtitleLayout = itemView.findViewById(R.id.subtitle_layout);
            this.subtitleText = itemView.findViewById(R.id.subtitle_textview);
            this.addPatternLayout = itemView.findViewById(R.id.add_pattern_layout);
            this.addPatternText = itemView.findViewById(R.id.add_pattern_textview);
        }
    }
}

/*
 * Plain holder for a preset row; its three view fields stay null in the constructor and are
 * assigned by PresetListAdapter.onCreateViewHolder right after creation.
 */
package app.equalizer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PresetViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public CheckBox checkBox;
    public TextView nameText;

    public PresetViewHolder(View itemView) {
        super(itemView);
    }
}

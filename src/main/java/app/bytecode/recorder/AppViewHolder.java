/*
 * Looks up the icon, name, switch and clickable layout of one list row by id, once, when the
 * holder is built. AppListAdapter sets rowType on each bind, and DividerDecoration reads it to
 * choose which corners of the row to round.
 */
package app.bytecode.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

public final class AppViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView iconView;
    public final TextView nameView;
    public final RelativeLayout itemLayout;
    public final SwitchCompat switchView;
    public int rowType;

    public AppViewHolder(View view)
    {
        super(view);
        this.itemLayout = view.findViewById(R.id.app_item);
        this.iconView = view.findViewById(R.id.app_icon);
        this.nameView = view.findViewById(R.id.app_name);
        this.switchView = view.findViewById(R.id.app_switch);
    }
}

package androidx.picker.features.composable;

import android.net.Uri;
import android.view.View;

import app.vibration.CommandType;
import app.vibration.ItemViewHolder;
import app.vibration.PatternListAdapter;

/**
 * Click listeners merged into one class; caseIndex selects the body and owner is the object it
 * works on.
 */
public final class a_2 implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    public a_2(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 6: {
                // Remove button of a custom vibration pattern row: deletes the pattern from its
                // list's table and drops the row.
                ItemViewHolder holder = (ItemViewHolder) this.owner;
                PatternListAdapter adapter = holder.adapter;
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                CommandType item = (CommandType) adapter.items.get(position);
                String uri = item.code == 1
                        ? "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification"
                        : "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
                view.getContext().getContentResolver().delete(Uri.parse(uri), "vibration_pattern=?",
                        new String[]{Integer.toString(item.value)});
                adapter.items.remove(position);
                adapter.headerVisibility--;
                if (adapter.selectedIndex > position) {
                    adapter.selectedIndex--;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}

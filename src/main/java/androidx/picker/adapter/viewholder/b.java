package androidx.picker.adapter.viewholder;

import android.view.View;
import android.widget.CompoundButton;

import app.preset.ui.PresetAdapter;
import app.preset.ui.PresetRowViewHolder;

/**
 * Click listeners merged into one class; caseIndex selects the body, owner and arg are the objects
 * it works on.
 */
public final class b implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final Object arg;

    public b(int caseIndex, Object owner, Object arg) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 13: {
                // A preset row (its name or radio button): checks this row's button and unchecks
                // the one selected before.
                PresetAdapter adapter = (PresetAdapter) this.owner;
                PresetRowViewHolder holder = (PresetRowViewHolder) this.arg;
                CompoundButton previous = adapter.getSelectedButton();
                if (previous != null && previous != holder.getRadioButton()) {
                    previous.setChecked(false);
                }
                holder.getRadioButton().setChecked(true);
                adapter.setSelectedButton(holder.getRadioButton());
                adapter.setSelectedPosition(holder.getAdapterPosition());
                return;
            }
            default:
                return;
        }
    }
}

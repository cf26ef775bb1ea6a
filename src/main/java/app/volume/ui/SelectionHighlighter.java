/*
 * Moves the radio selection within one of VibrationPickerFragment's pattern lists, then plays and
 * stores the chosen pattern. The fragment's adapters, recyclerViews and selectedPositions arrays
 * are all indexed by listIndex.
 */
package app.volume.ui;

import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vibration.PatternListAdapter;

public final class SelectionHighlighter {
    public final VibrationPickerFragment owner;

    public SelectionHighlighter(VibrationPickerFragment owner) {
        this.owner = owner;
    }

    public final void updateSelection(int groupOrButton, int patternIndex, int listIndex) {
        VibrationPickerFragment owner = this.owner;
        PatternListAdapter[] adapters = owner.adapters;
        int[] selectedPositions = owner.selectedPositions;
        // The pair -1, -1 is a request to open vibration settings for that list rather than a
        // selection.
        if (groupOrButton == -1 && patternIndex == -1) {
            owner.openVibrationSettings(listIndex);
            return;
        }
        // The old row is cleared directly when its view holder is on screen; otherwise the adapter
        // is told to rebind it.
        if (selectedPositions[listIndex] != -1 && selectedPositions[listIndex] != groupOrButton) {
            RecyclerView.ViewHolder holder = owner.recyclerViews[listIndex].findViewHolderForAdapterPosition(selectedPositions[listIndex]);
            if (holder != null) {
                CheckedTextView checkedTextView = holder.itemView.findViewById(com.samsung.android.soundassistant.R.id.radiobutton_checkedtextview);
                if (checkedTextView != null) {
                    checkedTextView.setChecked(false);
                }
                View removeButton = holder.itemView.findViewById(com.samsung.android.soundassistant.R.id.removebutton);
                View removeButtonFrame = holder.itemView.findViewById(com.samsung.android.soundassistant.R.id.removebutton_frame);
                removeButton.setVisibility(View.VISIBLE);
                removeButtonFrame.setVisibility(View.VISIBLE);
            } else if (adapters[listIndex] != null) {
                adapters[listIndex].notifyItemChanged(selectedPositions[listIndex]);
            }
        }
        // Example: with selectedPositions[0] at 3, a call with 5, 42, 0 unchecks row 3, stores 5,
        // then plays pattern 42 and saves it for list 0. The position is stored even when the
        // adapter is null, but playing and saving need an adapter.
        selectedPositions[listIndex] = groupOrButton;
        if (adapters[listIndex] != null) {
            VibrationPickerFragment.vibrate(owner, listIndex, patternIndex);
            owner.vibrationHelper.setVibrationSepIndex(patternIndex, listIndex);
            Log.i("m", "Current selected pattern index : " + patternIndex);
        }
    }
}

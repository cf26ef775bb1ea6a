/*
 * A click on a divider's delete button merges the ranges beside it, rebuilds the panel from its
 * ranges list, then asks the divider listener, if set, to refresh.
 */
package listener;

import android.view.View;

import app.volumestep.VolumeRange;

import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

/** Removes the divider at index: range takes over nextRange's span and nextRange goes away. */
public final class DeleteButtonClickListener implements View.OnClickListener {
    public final int index;
    public final AdvancedVolumeStepPanelView panelView;
    public final VolumeRange range;
    public final VolumeRange nextRange;

    public DeleteButtonClickListener(int index, AdvancedVolumeStepPanelView panelView, VolumeRange range, VolumeRange nextRange) {
        this.index = index;
        this.panelView = panelView;
        this.range = range;
        this.nextRange = nextRange;
    }

    @Override
    public void onClick(View v) {
        // Copied before removal: ranges 10..40 and 40..90 become 10..90; the list entry at index +
        // 1 must be nextRange.
        range.end = nextRange.end;
        panelView.ranges.remove(index + 1);
        panelView.rebuildUI();
        if (panelView.dividerDragListener != null) {
            panelView.dividerDragListener.refreshList();
        }
    }
}

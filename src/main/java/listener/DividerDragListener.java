/*
 * A drag runs down, moves, then up or cancel. Down records the raw finger Y and the divider's Y
 * for range.end; each move adds the finger's travel to that Y, turns it into a boundary and writes
 * it to both ranges. The views are placed directly, without rebuilding the panel, and the handle
 * and lines stay dimmed until the drag ends.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.volumestep.VolumeRange;

import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

/**
 * Drags the divider between range and nextRange up or down. The boundary follows the finger on the
 * 0..150 scale, keeping both ranges at least 5 wide; the divider, its delete button, its label and
 * the two step buttons move with it. The listener is told when the finger lifts.
 */
public final class DividerDragListener implements View.OnTouchListener {
    public final AdvancedVolumeStepPanelView panelView;
    public final VolumeRange range;
    public final ImageView handle;
    public final View leftSolid;
    public final View rightSolid;
    public final View dashedLine;
    public final int seekBarHeight;
    public final VolumeRange nextRange;
    public final int index;
    public final ImageView deleteButton;
    public final int deleteButtonSize;
    public final TextView boundaryText;
    /**
     * Raw screen coordinates are used because the divider itself moves during the drag, which
     * would shift view-relative Y.
     */
    public float downRawY;
    public float downY;

    public DividerDragListener(AdvancedVolumeStepPanelView panelView, VolumeRange range, ImageView handle, View leftSolid, View rightSolid, View dashedLine, int seekBarHeight, VolumeRange nextRange, int index, ImageView deleteButton, int deleteButtonSize, TextView boundaryText) {
        this.panelView = panelView;
        this.range = range;
        this.handle = handle;
        this.leftSolid = leftSolid;
        this.rightSolid = rightSolid;
        this.dashedLine = dashedLine;
        this.seekBarHeight = seekBarHeight;
        this.nextRange = nextRange;
        this.index = index;
        this.deleteButton = deleteButton;
        this.deleteButtonSize = deleteButtonSize;
        this.boundaryText = boundaryText;
    }

    public void setDragging(boolean dragging) {
        float alpha = dragging ? 0.6f : 1.0f;
        handle.setAlpha(alpha);
        leftSolid.setAlpha(alpha);
        rightSolid.setAlpha(alpha);
        dashedLine.setAlpha(alpha);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                // Starts from where range.end puts the divider, not from the touch point, so
                // touching off its centre does not make the boundary jump.
                downY = AdvancedVolumeStepPanelView.volumeToY(range.end, seekBarHeight);
                setDragging(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = downY + (event.getRawY() - downRawY);
                // Y to volume with 0 at the bottom: seekBarHeight 300 and y 100 give round((1 -
                // 100/300) * 150) = 100.
                int boundary = Math.round((1.0f - y / seekBarHeight) * 150.0f);
                // Keeps both ranges at least 5 wide: with range.start 20 and nextRange.end 60 the
                // boundary stays in 25..55.
                boundary = Math.max(range.start + 5, Math.min(nextRange.end - 5, boundary));
                // Moves that round to the same boundary change nothing.
                if (boundary != range.end) {
                    range.end = boundary;
                    // Keeps range.end and nextRange.start equal so the two ranges stay touching.
                    nextRange.start = boundary;
                    float dividerY = AdvancedVolumeStepPanelView.volumeToY(boundary, seekBarHeight);
                    FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // Centres the divider and its delete button on the boundary by taking half
                    // their heights off the top margin.
                    dividerParams.topMargin = (int) (dividerY - dividerParams.height / 2.0f);
                    view.setLayoutParams(dividerParams);
                    FrameLayout.LayoutParams deleteParams = (FrameLayout.LayoutParams) deleteButton.getLayoutParams();
                    deleteParams.topMargin = (int) (dividerY - deleteButtonSize / 2.0f);
                    deleteButton.setLayoutParams(deleteParams);
                    boundaryText.setText(String.valueOf(boundary));
                    AdvancedVolumeStepPanelView.updateStepButtonPosition(panelView, index, range, seekBarHeight);
                    AdvancedVolumeStepPanelView.updateStepButtonPosition(panelView, index + 1, nextRange, seekBarHeight);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                // Step button scales are updated once at the end rather than on each move.
                panelView.updateStepButtonScales();
                if (panelView.dividerDragListener != null) {
                    panelView.dividerDragListener.refreshList();
                }
                return true;
            default:
                return false;
        }
    }
}

/*
 * Draws the fragment's rounded corners over the RecyclerView after its items and other
 * decorations, so the corners sit on top of the list content.
 */
package app.volume.ui;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public final class RoundedCornerDecoration extends RecyclerView.ItemDecoration {
    public final IndividualVolumeAppsFragment fragment;

    public RoundedCornerDecoration(IndividualVolumeAppsFragment individualVolumeAppsFragment) {
        this.fragment = individualVolumeAppsFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        // Reads roundedCorner from the fragment at each draw, so it must be set before the list
        // first draws.
        this.fragment.roundedCorner.drawRoundedCorner(canvas);
    }
}

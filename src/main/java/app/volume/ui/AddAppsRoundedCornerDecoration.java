/*
 * Draws the owning fragment's rounded corner over the RecyclerView; onDrawOver runs after the
 * items are drawn, so the corner always sits on top of them.
 */
package app.volume.ui;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public final class AddAppsRoundedCornerDecoration extends RecyclerView.ItemDecoration {
    public final IndividualVolumeAddFragment owner;

    public AddAppsRoundedCornerDecoration(IndividualVolumeAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        this.owner.getRoundedCorner().drawRoundedCorner(canvas);
    }
}

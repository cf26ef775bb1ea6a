package app.equalizer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the header row at position 0 of the per-app volume list; the adapter gives it the click
 * that opens the add screen.
 */
public final class AddAppViewHolder extends RecyclerView.ViewHolder {
    public AddAppViewHolder(View view) {
        super(view);
    }
}

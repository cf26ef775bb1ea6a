/*
 * Plain view holder for the list footer, created for view type 3.
 */
package app.vibration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View footer) {
        super(footer);
    }
}

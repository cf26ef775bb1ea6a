/*
 * Base view holder for the theme list; each subclass fills its view for an adapter position in
 * bind.
 */
package selmevio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelmeVioViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(int position);

    public SelmeVioViewHolder(View itemView) {
        super(itemView);
    }

}

/*
 * Binds each GuideItem to one card, in list order. getItemCount reads items directly, so after the
 * owner changes the list it must call a notify method for the RecyclerView to redraw.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the guide cards in order; the owner fills items.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {
    public final List<GuideItem> items = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the card's layout params resolve while
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.volume_star_guide_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GuideItem item = this.items.get(position);
        // A missing image entry is -1; the card then shows no image.
        if (item.imageRes != -1) {
            holder.image.setImageResource(item.imageRes);
        } else {
            // Holders are recycled, so without clearing, a card with no image would keep the image
            // of the item last bound to this holder.
            holder.image.setImageDrawable(null);
        }
        holder.title.setText(item.title);
        holder.description.setText(item.description);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView description;

        public ViewHolder(View view) {
            super(view);
            // The three views are looked up once per holder rather than on every bind.
            this.image = (ImageView) view.findViewById(R.id.guide_item_image);
            this.title = (TextView) view.findViewById(R.id.guide_item_title);
            this.description = (TextView) view.findViewById(R.id.guide_item_description);
        }
    }
}

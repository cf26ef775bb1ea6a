/*
 * View holder for the list's non-thumbnail rows, chosen by kind: 0 binds a header title and 1
 * binds a preset image. The view field is set once in the constructor to either the title text
 * view or the preset image view, and bind casts it back by the same kind.
 */
package selmevio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.PresetItem;
import app.base.TitleItem;

import com.samsung.android.soundassistant.R;

import java.util.ArrayList;

public final class ThemeItemViewHolder extends SelmeVioViewHolder {
    public final View view;
    public final ThemeAdapter adapter;
    public final int kind;

    public ThemeItemViewHolder(ThemeAdapter adapter, View itemView, int kind) {
        super(itemView);

        this.kind = kind;
        this.adapter = adapter;
        switch (kind) {
            case 1: {
                ImageView presetImage = itemView.findViewById(R.id.volume_theme_preset);
                this.view = presetImage;
                // Clips the image to its outline so the drawable follows the view's shape, and
                // attaches a touch listener tied to this holder.
                presetImage.setClipToOutline(true);
                presetImage.setOnTouchListener(new androidx.picker.features.composable.widget.SharedTouchListener(10, this));
                return;
            }
            default: {
                this.view = itemView.findViewById(R.id.volume_theme_header_title);
            }
        }
    }

    @Override
    public final void bind(int position) {
        switch (kind) {
            case 0: {
                TextView titleView = (TextView) view;
                ThemeAdapter adapter = this.adapter;
                titleView.setText(((TitleItem) adapter.items.get(position)).getTitle());
                // 4 is View.INVISIBLE, so titles disappear in edit mode but keep their space in
                // the grid.
                titleView.setVisibility(adapter.loading ? 4 : 0);
                break;
            }
            default: {
                ThemeAdapter adapter = this.adapter;
                ArrayList items = adapter.items;
                PresetItem presetItem = (PresetItem) items.get(position);
                ImageView presetImage = (ImageView) view;
                // The drawable comes from the preset's thumbnail id. A new click listener carrying
                // this holder and the item is set on each bind, because holders are reused across
                // positions.
                presetImage.setImageDrawable(
                        adapter.context.getDrawable(((PresetItem) items.get(position)).getPreset().getThumbnailDrawable()));
                presetImage.setOnClickListener(new androidx.picker.adapter.viewholder.OwnerItemClickListener(16, this, presetItem));
            }
        }
    }
}

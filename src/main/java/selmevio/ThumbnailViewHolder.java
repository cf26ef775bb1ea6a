/*
 * View holder for one theme package cell. It shows the thumbnail with a checked and enabled state
 * derived from the item and the adapter's edit mode, and it attaches click and long-click handlers
 * for that item. The add view's listener is attached once when the holder is created; the
 * thumbnail listeners are set again on each bind with the current item.
 */
package selmevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.audio.AudioUtils;
import app.base.ThemePackageItem;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.volumepanel.themepark.ui.thumbnail.ThemeThumbnailView;

public final class ThumbnailViewHolder extends SelmeVioViewHolder {
    public final ThemeAdapter adapter;
    public final ImageView thumbnailImage;
    public final ThemeThumbnailView thumbnailView;

    public ThumbnailViewHolder(ThemeAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.thumbnailImage = itemView.findViewById(R.id.volume_theme_thumbnail);
        this.thumbnailView = itemView.findViewById(R.id.volume_theme_thumbnail_root);
        itemView.findViewById(R.id.volume_theme_add)
                .setOnClickListener(new androidx.picker.features.composable.SharedClickListener(11, this));
    }

    @Override
    public final void bind(int position) {
        ThemeAdapter adapter = this.adapter;
        ThemePackageItem packageItem = (ThemePackageItem) adapter.items.get(position);
        boolean isApplied = packageItem.isApplied();
        Bitmap thumbnailBitmap = packageItem.getThumbnailBitmap();
        // An applied item always shows as checked; otherwise the item's selected flag decides.
        boolean check = isApplied || packageItem.getSelected();
        ThemeThumbnailView thumbnailView = this.thumbnailView;
        thumbnailView.setChecked(check);
        // The cell is disabled only for an applied item during edit mode, so only items that are
        // not applied can be picked while removing.
        boolean applied = !packageItem.isApplied() || !adapter.loading;
        thumbnailView.setEnabled(applied);

        ImageView thumbnailImage = this.thumbnailImage;
        // The image is reset to invisible first because holders are reused; only a non-null bitmap
        // makes it visible and wires its listeners.
        thumbnailImage.setVisibility(View.INVISIBLE);
        if (thumbnailBitmap != null) {
            thumbnailImage.setVisibility(View.VISIBLE);
            thumbnailImage.setImageBitmap(thumbnailBitmap);
            thumbnailImage.setOnClickListener(new androidx.picker.adapter.viewholder.OwnerItemClickListener(15, this, packageItem));
            thumbnailImage.setOnLongClickListener(new PackageLongClickListener(this, packageItem));
            // The thumbnail is dimmed to 0.4 alpha unless AudioUtils reports the theme designer as
            // updated.
            float alpha = AudioUtils.isThemeDesignerUpdated(adapter.context) ? 1.0f : 0.4f;
            thumbnailImage.setAlpha(alpha);
        }
    }
}

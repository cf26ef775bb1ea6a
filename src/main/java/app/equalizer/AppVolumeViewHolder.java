/*
 * Holds the views of one per-app volume row and sets their layout once, when the holder is
 * created. The seek bar is placed to the left of the percentage text, and in right-to-left layouts
 * the icon frame gets a margin on its right side. IndividualVolumeAdapter fills these fields with
 * data on each bind. The row click listener is created here, once per holder, and the adapter
 * attaches this same instance on every bind in selection mode.
 */
package app.equalizer;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import app.volume.ui.DispatchClickListener;

import com.samsung.android.soundassistant.R;

import java.lang.ref.Reference;

public final class AppVolumeViewHolder extends RecyclerView.ViewHolder {
    public final IndividualVolumeAdapter adapter;
    public final DispatchClickListener clickListener;
    public final CheckBox checkBox;
    public final ImageView appImage;
    public final ImageView appImageMulti;
    public final ImageView appImageMulti2;
    public final RelativeLayout iconsFrame;
    public final SeslSeekBar volumeSeekBar;
    public final TextView volumeText;

    public AppVolumeViewHolder(IndividualVolumeAdapter adapter, View view) {
        super(view);
        int width = R.id.icons_frame;
        int height = R.id.txt_volume;
        // Built once per holder, so binding never has to allocate a new row listener.
        this.clickListener = new DispatchClickListener(4, this);
        this.adapter = adapter;
        this.iconsFrame = (RelativeLayout) view.findViewById(width);
        this.appImage = (ImageView) view.findViewById(R.id.app_image);
        this.appImageMulti = (ImageView) view.findViewById(R.id.app_image_multi);
        this.appImageMulti2 = (ImageView) view.findViewById(R.id.app_image_multi2);
        this.volumeSeekBar = (SeslSeekBar) view.findViewById(R.id.seek_bar_volume_level);
        this.volumeText = (TextView) view.findViewById(height);
        // 0 is View.VISIBLE, so every app row shows its percentage label.
        this.volumeText.setVisibility(0);
        ImageView audioOutputIcon = (ImageView) view.findViewById(R.id.img_audio_output);
        this.checkBox = (CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox);
        // Anchoring the seek bar to the left of the text view's id keeps the bar from running
        // under the label, whatever the row width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.volumeSeekBar.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, height);
        this.volumeSeekBar.setLayoutParams(layoutParams);
        Reference context = adapter.contextRef;
        // The direction check reads the context held weakly by the adapter; left-to-right layouts
        // keep the icon frame margins from the layout file.
        if (context != null && ((Context)context.get()).getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.iconsFrame.getLayoutParams();
            // setMargins takes left, top, right and bottom, so only the right margin gets the
            // dimension; in a right-to-left layout that is the leading edge.
            params.setMargins(0, 0, ((Context) this.adapter.contextRef.get()).getResources().getDimensionPixelSize(R.dimen.volume_icon_margin_left), 0);
            this.iconsFrame.setLayoutParams(params);
        }
    }
}

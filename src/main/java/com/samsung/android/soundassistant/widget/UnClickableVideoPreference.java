/*
 * Shows a tutorial video on a TextureView above a title and summary. The text part uses the same
 * summary-dependent layout as UnClickablePreference. Playback uses a
 * PreferenceVideoSurfaceListener, set as the texture's surface listener, together with a
 * PlayerHolder that is recreated on every bind.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import app.media.PlayerHolder;

import ui.equalizer.PreferenceVideoSurfaceListener;

public class UnClickableVideoPreference extends Preference {
    /**
     * Created once with a reference to this preference, and reused for every bind.
     */
    public final PreferenceVideoSurfaceListener surfaceListener;
    /**
     * Replaced on each bind, and the previous holder is released first.
     */
    public PlayerHolder audioHost = null;

    public TextView primaryText;
    public TextView summaryText;
    public TextView titleText;

    public UnClickableVideoPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.surfaceListener = new PreferenceVideoSurfaceListener(this, 1);
        setLayoutResource(R.layout.layout_floating_button_video);
    }


    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedBelow(false);

        LinearLayout itemLayout = (LinearLayout) holder.findViewById(R.id.main_layout);

        // The texture view is found inside the video container rather than directly through the
        // holder.
        TextureView tutorialTexture = (TextureView) ((FrameLayout) holder.findViewById(R.id.video_container))
                .findViewById(R.id.video_tutorial);
        tutorialTexture.setSurfaceTextureListener(this.surfaceListener);

        this.primaryText = (TextView) holder.findViewById(R.id.textView1);
        this.titleText = (TextView) holder.findViewById(R.id.title);
        this.summaryText = (TextView) holder.findViewById(R.id.summary);

        // Setting each view to its default color replaces its color state list, so the text stops
        // following states such as disabled.
        this.primaryText.setTextColor(this.primaryText.getTextColors().getDefaultColor());
        this.titleText.setTextColor(this.titleText.getTextColors().getDefaultColor());
        this.summaryText.setTextColor(this.summaryText.getTextColors().getDefaultColor());

        // A new PlayerHolder is created on every bind, replacing the previous one, which is
        // released. A surface that is already there gets no new callback, so play starts here.
        if (this.audioHost != null) {
            this.audioHost.release();
        }
        this.audioHost = new PlayerHolder(getContext());
        if (tutorialTexture.isAvailable()) {
            // The texture's current size is passed in, as the framework would pass it on a first
            // availability callback.
            this.surfaceListener.onSurfaceTextureAvailable(tutorialTexture.getSurfaceTexture(), tutorialTexture.getWidth(), tutorialTexture.getHeight());
        }

        // With an empty summary only textView1 shows the title and nothing is focusable; otherwise
        // title and summary show and the row becomes focusable.
        if (TextUtils.isEmpty(getSummary())) {
            this.primaryText.setText(getTitle());
            this.primaryText.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            this.summaryText.setVisibility(View.GONE);

            itemLayout.setFocusable(false);
            this.primaryText.setFocusable(false);
        } else {
            this.titleText.setText(getTitle());

            itemLayout.setFocusable(true);
            this.primaryText.setFocusable(true);

            this.summaryText.setText(getSummary());

            this.primaryText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            this.summaryText.setVisibility(View.VISIBLE);
        }
    }
}

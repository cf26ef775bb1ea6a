/*
 * Plays a raw video clip into a TextureView above the same two text modes as
 * UnClickablePreference. The player field is shared by onBindViewHolder and the surface listener.
 * Each bind releases the previous player and creates a new one. Playback starts right away when
 * the texture already exists, or later in onSurfaceTextureAvailable, and destruction of the
 * texture releases the player. The listener reads the field at callback time, so it always acts on
 * the player from the latest bind.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import u5.VideoPlayer;

public class UnClickableVideoPreference extends Preference {
    private FrameLayout videoContainer = null;
    private TextView primaryTextView;
    private VideoPlayer player = null;
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
            // Fires when a texture appears after the bind, such as on first layout; each call
            // wraps the texture in a new Surface for the player.
            UnClickableVideoPreference.this.player.play(R.raw.floating_button_anim, new Surface(surfaceTexture));
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true tells TextureView to release the SurfaceTexture itself once this
            // callback returns.
            UnClickableVideoPreference.this.player.release();
            return true;
        }
    };
    private TextView summaryTextView;
    private TextureView videoView = null;
    private TextView titleTextView;

    public UnClickableVideoPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UnClickableVideoPreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initLayout();
    }

    private void initLayout() {
        setLayoutResource(R.layout.layout_floating_button_video);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        preferenceViewHolder.setDividerAllowedBelow(false);
        LinearLayout main_layout = (LinearLayout) preferenceViewHolder.findViewById(R.id.main_layout);
        this.videoContainer = (FrameLayout) preferenceViewHolder.findViewById(R.id.video_container);
        // The video view is looked up inside the container, so it must be a descendant of
        // video_container.
        this.videoView = (TextureView) this.videoContainer.findViewById(R.id.video_tutorial);
        this.videoView.setSurfaceTextureListener(this.surfaceListener);
        this.primaryTextView = (TextView) preferenceViewHolder.findViewById(R.id.textView1);
        this.titleTextView = (TextView) preferenceViewHolder.findViewById(androidx.loader.R.id.title);
        this.summaryTextView = (TextView) preferenceViewHolder.findViewById(com.samsung.systemui.splugins.R.id.summary);
        this.primaryTextView.setTextColor(this.primaryTextView.getTextColors().getDefaultColor());
        this.titleTextView.setTextColor(this.titleTextView.getTextColors().getDefaultColor());
        this.summaryTextView.setTextColor(this.summaryTextView.getTextColors().getDefaultColor());
        // Releasing the old player first keeps at most one player alive per preference across
        // rebinds.
        if (this.player != null) {
            this.player.release();
        }
        this.player = new VideoPlayer(getContext());
        // onSurfaceTextureAvailable does not fire again for a texture that already exists, as on a
        // rebind of an attached view, so playback must start here in that case.
        if (this.videoView.isAvailable()) {
            this.player.play(R.raw.floating_button_anim, new Surface(this.videoView.getSurfaceTexture()));
        }
        // A null or empty summary shows only the primary line with the title, and it is not
        // focusable. Otherwise the title and summary show and the row is focusable.
        if (TextUtils.isEmpty(getSummary())) {
            this.primaryTextView.setText(getTitle());
            main_layout.setFocusable(false);
            this.primaryTextView.setFocusable(false);
            this.primaryTextView.setVisibility(View.VISIBLE);
            this.titleTextView.setVisibility(View.GONE);
            this.summaryTextView.setVisibility(View.GONE);
            return;
        }
        this.titleTextView.setText(getTitle());
        main_layout.setFocusable(true);
        this.primaryTextView.setFocusable(true);
        this.summaryTextView.setText(getSummary());
        this.primaryTextView.setVisibility(View.GONE);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.summaryTextView.setVisibility(View.VISIBLE);
    }
}

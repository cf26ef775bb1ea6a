/*
 * Plays a video on a TextureView inside a preference through a PlayerHolder that is created fresh
 * on every bind, with a shared surface listener wired to the view. applyVolume sets the holder's
 * MediaPlayer to full volume only when video is playing and the media stream's fine volume is
 * nonzero; in every other case it mutes the player. Each volume change reads the player under the
 * holder's lock and skips a null player.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import app.media.PlayerHolder;
import sem.SemAudioManager;

import ui.equalizer.PreferenceVideoSurfaceListener;

public class AvSyncVideoPreference extends Preference {

    public AvSyncVideoPreference(Context ctx) {
        this(ctx, null);
    }
    /**
     * Null until the first bind, and replaced on each later bind.
     */
    public PlayerHolder mediaHolder;
    /**
     * Set on every bound TextureView, and also called directly when that view's surface already
     * exists.
     */
    public final PreferenceVideoSurfaceListener surfaceListener = new PreferenceVideoSurfaceListener(this, 0);
    public final Context context;
    public final AudioManager audioManager;

    public AvSyncVideoPreference(Context ctx, AttributeSet attrs) {
        this(ctx, attrs,0);
    }

    public AvSyncVideoPreference(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.mediaHolder = null;
        this.context = ctx;
        // "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager)ctx.getSystemService("audio");
        this.setLayoutResource(R.layout.layout_video_av_sync);
    }

    public final void applyVolume(boolean isVideoPlaying) {
        // Before the first bind there is no player to adjust.
        if (this.mediaHolder == null) {
            return;
        }
        if (isVideoPlaying) {
            // Follow the media stream: stay silent while its volume is zero.
            if (SemAudioManager.getFineVolume(this.audioManager, 3) == 0) {
                PlayerHolder audioHost = this.mediaHolder;

                // The holder's lock is held while the player is read and its volume is set; a null
                // player is left alone.
                synchronized (audioHost) {
                    MediaPlayer mediaPlayer = audioHost.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                }
            } else {
                PlayerHolder audioHost = this.mediaHolder;

                synchronized (audioHost) {
                    MediaPlayer mediaPlayer = audioHost.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                }
            }
        } else {
            // When video is not playing, the player is always muted.
            PlayerHolder audioHost = this.mediaHolder;

            synchronized (audioHost) {
                MediaPlayer mediaPlayer = audioHost.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        // The bound layout must provide video_av_sync, since the result is used without a null
        // check.
        TextureView textureView = (TextureView)holder.findViewById(R.id.video_av_sync);
        textureView.setSurfaceTextureListener(this.surfaceListener);
        // Every bind creates a new holder and replaces the previous one, which is released. A
        // surface that is already there gets no new callback, so play starts here.
        if (this.mediaHolder != null) {
            this.mediaHolder.release();
        }
        this.mediaHolder = new PlayerHolder(this.context);
        // isAvailable is true when the view already has its surface, as when a view is bound
        // again.
        if (textureView.isAvailable()) {
            this.surfaceListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }
}

/*
 * Shows the guide video for the sync setting in a TextureView, with a status line beneath it. Each
 * bind swaps in a fresh VideoPlayer and hooks the surface listener. That listener wraps the
 * texture in a Surface, prepares the guide clip on it, and frees both when the texture goes away.
 * updateGuideState picks the status text and starts or stops playback, while pause and resume do
 * nothing before the first bind.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import util.VideoPlayer;

public class AvSyncVideoPreference extends Preference {

    private final Context context;
    private final AudioManager audioManager;

    private TextureView textureView = null;
    /**
     * Replaced on every bind; the listener and updateGuideState use whichever instance is current.
     */
    private VideoPlayer guidePlayer = null;
    private Surface guideSurface = null;
    private TextView guideText;

    public AvSyncVideoPreference(Context context) {
        this(context, null);
    }

    public AvSyncVideoPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvSyncVideoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initLayout();
    }

    private void initLayout() {
        setLayoutResource(R.layout.layout_video_av_sync);
    }

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new texture may arrive while a surface for an older one is still held, so that
            // surface is released before the new texture is wrapped.
            if (guideSurface != null) {
                guideSurface.release();
            }
            guideSurface = new Surface(surface);
            guidePlayer.prepare(R.raw.avsync_guide, guideSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is released before the surface it renders into.
            guidePlayer.release();
            if (guideSurface != null) {
                guideSurface.release();
                guideSurface = null;
            }
            // Returning true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
    };

    public void pauseGuide() {
        if (guidePlayer != null) {
            guidePlayer.pause();
        }
    }

    public void resumeGuide() {
        if (guidePlayer != null) {
            guidePlayer.resume();
        }
    }

    public void updateGuideState(String deviceName, boolean enabled) {
        // guideText is assigned after guidePlayer in onBindViewHolder, so a non-null guideText
        // also means a player exists.
        if (guideText != null) {
            if (enabled) {
                // Stream 3 is AudioManager.STREAM_MUSIC. At zero fine volume the user is asked to
                // raise the volume instead of seeing the device name, though playback still
                // starts.
                if (audioManager.semGetFineVolume(3) == 0) {
                    guideText.setText(R.string.need_volume_up);
                } else {
                    guideText.setText(deviceName);
                }
                guidePlayer.play();
            } else {
                guideText.setText(R.string.need_bt_device_info);
                guidePlayer.stop();
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedBelow(false);
        textureView = (TextureView) holder.findViewById(R.id.video_av_sync);
        textureView.setSurfaceTextureListener(surfaceListener);
        // Releases the player left from an earlier bind before replacing it.
        if (guidePlayer != null) {
            guidePlayer.release();
        }
        guidePlayer = new VideoPlayer(context);
        // If the texture already exists, the available callback will not fire for a newly set
        // listener, so it is invoked by hand to prepare the clip.
        if (textureView.isAvailable()) {
            surfaceListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(),
                    textureView.getWidth(), textureView.getHeight());
        }
        guideText = (TextView) holder.findViewById(R.id.video_av_sync_guide);
        // Starts in the no-device state until updateGuideState says otherwise.
        guideText.setText(R.string.need_bt_device_info);
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }
}

/*
 * Plays a guide video into a TextureView's surface for one of two preference types, chosen by
 * variant. Variant 0 treats the preference as an AvSyncVideoPreference and plays a light or dark
 * video through its mediaHolder; any other value treats it as an UnClickableVideoPreference and
 * plays one fixed video through its audioHost. The player is released when the surface is
 * destroyed; size changes and frame updates do nothing.
 */
package ui.equalizer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.preference.Preference;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.AvSyncVideoPreference;
import com.samsung.android.soundassistant.widget.UnClickableVideoPreference;

public final class PreferenceVideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final int variant;
    /**
     * Must be of the type matching variant, or the casts in the handlers throw ClassCastException.
     */
    public final Preference preference;

    public PreferenceVideoSurfaceListener(Preference preference, int variant) {
        this.variant = variant;
        this.preference = preference;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Both branches call the same handler, which does the variant switch itself.
        switch (variant) {
            case 0:
                handleSurfaceAvailable(surfaceTexture, width, height);
                return;
            default:
                handleSurfaceAvailable(surfaceTexture, width, height);
        }
    }

    private void handleSurfaceAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        switch (variant) {
            case 0:
                // 48 and 32 are the UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES bits of
                // Configuration.uiMode.
                AvSyncVideoPreference avSyncPreference = (AvSyncVideoPreference) preference;
                // Pick the guide video matching the current night mode
                int guideVideo = ((avSyncPreference.context.getResources().getConfiguration().uiMode & 48) == 32) ? R.raw.av_sync_guide_2_dark : R.raw.av_sync_guide_2_light;
                // A new Surface wraps the texture on each availability callback and goes to the
                // player with the video id.
                Surface surface = new Surface(surfaceTexture);
                avSyncPreference.mediaHolder.play(guideVideo, surface);
                return;
            default:
                UnClickableVideoPreference unClickablePreference = (UnClickableVideoPreference) preference;
                // The same video plays in either night mode.
                int singleAppVideo = R.raw.floating_guide_singleapp;
                Surface singleAppSurface = new Surface(surfaceTexture);
                unClickablePreference.audioHost.play(singleAppVideo, singleAppSurface);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        switch (variant) {
            case 0:
                handleSurfaceSizeChanged(surfaceTexture, width, height);
                return;
            default:
                handleSurfaceSizeChanged(surfaceTexture, width, height);
        }
    }

    private void handleSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        switch (variant) {
            case 0:
                return;
            default:
                return;
        }
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself after this
     * callback.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        switch (variant) {
            case 0:
                handleSurfaceDestroyed(surfaceTexture);
                return true;
            default:
                handleSurfaceDestroyed(surfaceTexture);
                return true;
        }
    }

    private void handleSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        // Releasing here pairs with the play call made when the surface became available.
        switch (variant) {
            case 0:
                ((AvSyncVideoPreference) preference).mediaHolder.release();
                return;
            default:
                ((UnClickableVideoPreference) preference).audioHost.release();
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        switch (variant) {
            case 0:
                handleSurfaceUpdated(surfaceTexture);
                return;
            default:
                handleSurfaceUpdated(surfaceTexture);
        }
    }

    private void handleSurfaceUpdated(SurfaceTexture surfaceTexture) {
        // No-op for either variant.
        switch (variant) {
            case 0:
                return;
            default:
                return;
        }
    }
}

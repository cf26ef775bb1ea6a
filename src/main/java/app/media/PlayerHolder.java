package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Plays a looping guide video from a raw resource into a surface. Callers take the holder's lock
 * before touching mediaPlayer, which is null before play and after release.
 */
public class PlayerHolder {
    public final Context context;
    public MediaPlayer mediaPlayer;
    public Surface surface;

    public PlayerHolder(Context context) {
        this.context = context;
    }

    public synchronized void play(int rawRes, Surface surface) {
        release();
        this.surface = surface;
        mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}

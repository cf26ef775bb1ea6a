/*
 * Sends a MediaPlayer error to onPlaybackCompleted, which releases the player and ends its request
 * only if it is still the playing one.
 */
package app.pattern;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * A preview that fails while playing ends like one that completes.
 */
public final class VoiceChangerErrorListener implements MediaPlayer.OnErrorListener {
    public final VoiceChangerPlayer player;

    public VoiceChangerErrorListener(VoiceChangerPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("VoiceChangerPlayer", "onError: what=" + what + " extra=" + extra);
        this.player.onPlaybackCompleted(mediaPlayer);
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}

/*
 * Starts playback as soon as the player is prepared. Volume is full when
 * AudioUtils.getCurrentDeviceType returns 8 and zero for any other device type.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import app.media.PlayerHolder;

public final class PreparedVolumeListener implements MediaPlayer.OnPreparedListener {

   public final PlayerHolder host;

   public PreparedVolumeListener(PlayerHolder host) {
      this.host = host;
   }

   public final void onPrepared(MediaPlayer player) {
      PlayerHolder host = this.host;
      // Throws NullPointerException at once when the listener was built without a host.
      host.getClass();
      player.start();
      if (8 == AudioUtils.getCurrentDeviceType((Context) host.context)) {
         player.setVolume(1.0F, 1.0F);
      } else {
         player.setVolume(0.0F, 0.0F);
      }

   }
}

package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import reflect.call.AudioHost;

public final class PreparedVolumeListener implements MediaPlayer.OnPreparedListener {

   public final AudioHost host;

   public PreparedVolumeListener(AudioHost host) {
      this.host = host;
   }

   public final void onPrepared(MediaPlayer player) {
      AudioHost host = this.host;
      // Throws if host is null, before playback starts.
      host.getClass();
      player.start();
      // Playback always starts; only device type 8 hears it, and every other device plays at zero
      // volume.
      if (8 == AudioUtils.getCurrentDeviceType((Context) host.context)) {
         player.setVolume(1.0F, 1.0F);
      } else {
         player.setVolume(0.0F, 0.0F);
      }

   }
}

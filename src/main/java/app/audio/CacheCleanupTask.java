/*
 * Runs one cache cleanup pass, on a thread chosen by mode. Mode 1 is posted to the main looper by
 * CacheCleanupUtils.scheduleCleanup and only re-submits itself as mode 2 to a background thread.
 * Mode 0, mode 2 and any other value call CacheCleanupUtils.cleanCacheDir on the current thread.
 */
package app.audio;

import android.content.Context;

public final class CacheCleanupTask implements Runnable {
   public final Context context;
   public final boolean force;
   public final int mode;

   public CacheCleanupTask(Context context, int mode, boolean force) {
      this.mode = mode;
      this.context = context;
      this.force = force;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            // Mode 0 tasks are started by runInBackground directly, so this already runs off the
            // main thread.
            CacheCleanupUtils.cleanCacheDir(this.context, this.force);
            return;
         case 1:
            // Posted on the main looper; the actual cleanup moves to a background thread
            CacheCleanupUtils.runInBackground(new CacheCleanupTask(this.context, 2, this.force));
            return;
         default:
            CacheCleanupUtils.cleanCacheDir(this.context, this.force);
            return;
      }
   }
}

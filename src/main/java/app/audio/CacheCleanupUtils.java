/*
 * Removes temporary files and voice changer working files from the app cache directory.
 * scheduleCleanup either starts a CacheCleanupTask on a new worker thread at once, or posts one to
 * the main looper after a delay, which then hops to a worker. cleanCacheDir decides for each entry
 * whether it goes, and deleteRecursively removes it, directories included.
 */
package app.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.pattern.VoiceChangerPlayer;
import app.prefs.PrefsLogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class CacheCleanupUtils {

   public static final Object lock = new Object();
   /**
    * Exact file names that are deleted only when the pass is forced or nothing marks the voice
    * changer as busy.
    */
   public static final HashSet PROTECTED_FILES;
   /**
    * Entries not in PROTECTED_FILES are deleted only if their name starts with one of these
    * prefixes; everything else in the cache stays.
    */
   public static final String[] TEMP_PREFIXES;

   static {
      List<String> protectedNames = Arrays.asList("vc_input.pcm", "vc_output.wav", "vc_output.pcm");
      PROTECTED_FILES = new HashSet(protectedNames);
      TEMP_PREFIXES = new String[]{"temp_", ".tmp_"};
   }

   public static void cleanCacheDir(Context context, boolean force) {
      File cacheDir = context.getCacheDir();
      if (cacheDir == null) {
         return;
      }

      // listFiles returns null when the path is not a readable directory, so the pass ends with
      // nothing deleted.
      File[] files = cacheDir.listFiles();
      if (files == null) {
         return;
      }

      // Unless forced, protected files are kept while the voice changer counter is positive
      // or a preview recording is flagged in the preferences
      boolean keepProtected;
      if (force) {
         keepProtected = false;
      } else {
         keepProtected = VoiceChangerPlayer.activeCount.get() > 0
                 || PrefsLogUtils.getDeviceProtectedPrefs(context)
                 .getBoolean("soundassistant_voice_changer_preview_recording", false);
      }

      for (File file : files) {
         String name = file.getName();
         // Example: "temp_rec.wav" is deleted, "vc_output.wav" is deleted only when keepProtected
         // is false, and "image.png" is never touched.
         if (!PROTECTED_FILES.contains(name)) {
            for (String prefix : TEMP_PREFIXES) {
               if (name.startsWith(prefix)) {
                  deleteRecursively(file);
                  break;
               }
            }
         } else if (!keepProtected) {
            deleteRecursively(file);
         }
      }
   }

   public static void scheduleCleanup(Context app, boolean force, long delayMillis) {
      Context context = app;
      // The task may run after a delay, so the application context is preferred over the caller's;
      // the given context is kept if getApplicationContext returns null.
      Context applicationContext = app.getApplicationContext();
      if (applicationContext != null) {
         context = applicationContext;
      }

      // Example: a delay of 0 starts a mode 0 task on a worker now; 3000 posts a mode 1 task
      // which, three seconds later on the main thread, starts a mode 2 task on a worker.
      if (delayMillis <= 0L) {
         runInBackground(new CacheCleanupTask(context, 0, force));
         return;
      }

      (new Handler(Looper.getMainLooper())).postDelayed(new CacheCleanupTask(context, 1, force), delayMillis);
   }

   public static void deleteRecursively(File file) {
      if (file.exists()) {
         if (file.isDirectory()) {
            // Children are removed first because File.delete fails on a directory that is not
            // empty.
            File[] children = file.listFiles();
            if (children != null) {
               for (File child : children) {
                  deleteRecursively(child);
               }
            }
         }

         // A failed delete is logged only when the file still exists, so an entry removed
         // meanwhile by another path is not reported.
         if (!file.delete() && file.exists()) {
            Log.w("CacheCleanupUtils", "Failed to delete cache file: " + file.getName());
         }
      }
   }

   public static void runInBackground(Runnable runnable) {
      // Each call starts a new thread named "SATCacheCleanup"; a failure to start is logged
      // instead of thrown to the caller.
      Thread thread = new Thread(new androidx.constraintlayout.helper.widget.SharedRunnable(17, runnable), "SATCacheCleanup");
      try {
         thread.start();
      } catch (RuntimeException e) {
         Log.e("CacheCleanupUtils", "Failed to start cache cleanup", e);
      }
   }
}

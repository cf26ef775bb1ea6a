/*
 * Runs one background job against the stored context, chosen by mode. Mode 2 deletes a fixed set
 * of named entries under the cache directory, and mode 3 hands the cache directory to a general
 * cleaner. Any other mode calls addToPowerSaveWhitelist and then, on legacy devices only, turns
 * the sound left/right switch off if it is on. No mode returns a result, and failures surface only
 * as a log line on the startup path.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import app.audio.AppUtils;
import app.audio.AudioUtils;
import app.audio.CacheCleanupUtils;
import app.prefs.PrefsLogUtils;

import app.pattern.VoiceChangerPlayer;

/**
 * Deferred jobs chosen by mode. Any mode other than 2 and 3 falls through to the startup work
 * after the switch.
 */
public final class BackgroundContextTask implements Runnable {
    public final int mode;
    public final Context context;

    public BackgroundContextTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2: {
                // Cleanup is skipped while the active voice-changer player count is above zero or
                // the device-protected preview-recording preference is true. A missing preference
                // reads as false.
                boolean skipCleanup = VoiceChangerPlayer.activeCount.get() > 0 || PrefsLogUtils.getDeviceProtectedPrefs(this.context).getBoolean("soundassistant_voice_changer_preview_recording", false);
                Context context = this.context;
                if (skipCleanup) return;
                File file = context.getCacheDir();
                // A null cache directory also ends the job without deleting anything.
                if (file == null) return;
                Iterator<String> iterator = ((HashSet<String>) CacheCleanupUtils.PROTECTED_FILES).iterator();
                while (iterator.hasNext()) {
                    // Each name is resolved inside the cache directory, so a name "x" deletes
                    // <cache>/x together with anything beneath it.
                    CacheCleanupUtils.deleteRecursively(new File(file, iterator.next()));
                }
                return;
            }
            case 3: {
                CacheCleanupUtils.cleanCacheDir(this.context, true);
                return;
            }
        }
        // All startup steps share one try, so a RuntimeException from any step is logged, skips
        // the steps after it and does not propagate out of run.
        try {
            AppUtils.addToPowerSaveWhitelist(this.context);
            // The switch is written only when both checks pass, for example legacy and enabled;
            // otherwise the method returns without changing anything.
            if (!AudioUtils.isLegacyDevice(this.context)) return;
            if (!AudioUtils.isSoundLrSwitchEnabled(this.context)) return;
            AudioUtils.setSoundLrSwitch(this.context, false);
            return;
        }
        catch (RuntimeException runtimeException) {
            Log.e("MainActivity", "runDeferredStartupWork: failed", runtimeException);
            return;
        }
    }
}

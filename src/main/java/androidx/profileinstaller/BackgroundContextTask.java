package androidx.profileinstaller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.soundassistant.activities.MainActivity;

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
    public final int a;
    public final Context b_2;

    public BackgroundContextTask(Context context, int mode) {
        this.a = mode;
        this.b_2 = context;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 2: {
                // Cleanup is skipped while any player is active or a preview recording is flagged,
                // so files in use survive.
                boolean skipCleanup = VoiceChangerPlayer.activeCount.get() > 0 || PrefsLogUtils.getDeviceProtectedPrefs(this.b_2).getBoolean("soundassistant_voice_changer_preview_recording", false);
                Context context = this.b_2;
                if (skipCleanup) return;
                File file = context.getCacheDir();
                if (file == null) return;
                // Only the names in protectedFileNames are deleted, each recursively.
                Iterator<String> iterator = ((HashSet<String>) CacheCleanupUtils.PROTECTED_FILES).iterator();
                while (iterator.hasNext()) {
                    CacheCleanupUtils.deleteRecursively(new File(file, iterator.next()));
                }
                return;
            }
            case 3: {
                CacheCleanupUtils.cleanCacheDir(this.b_2, true);
                return;
            }
        }
        int defaultValue = MainActivity.defaultValue;
        try {
            AppUtils.addToPowerSaveWhitelist(this.b_2);
            // The LR switch is turned off only on legacy devices where it is enabled.
            if (!AudioUtils.isLegacyDevice(this.b_2)) return;
            if (!AudioUtils.isSoundLrSwitchEnabled(this.b_2)) return;
            AudioUtils.setSoundLrSwitch(this.b_2, false);
            return;
        }
        catch (RuntimeException runtimeException) {
            Log.e("MainActivity", "runDeferredStartupWork: failed", runtimeException);
            return;
        }
    }
}

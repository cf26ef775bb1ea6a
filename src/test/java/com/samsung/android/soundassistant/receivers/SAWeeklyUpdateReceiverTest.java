/*
 * Checks the weekly statistics report. Two apps are installed and stored with volumes 45 and 0,
 * the app's start-up check is run, and the tracker's sent logs must then hold the listed status
 * entries plus one pair of event entries per app. The tracker's sent list is shared with a
 * background thread, so every read and every clear of it holds the list's lock. The test polls
 * until at least seven logs have arrived or 40 rounds pass, moving the main looper's clock each
 * round.
 */
package com.samsung.android.soundassistant.receivers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import analytics.Tracker;
import app.audio2.AppEntry;
import app.db.SoundAssistantDb;
import app.settings.EffectTypeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SAWeeklyUpdateReceiverTest {
    /**
     * Installs the package and stores an entry for it with the given uid and volume in the
     * database singleton, so the singleton must already have been reset by the caller.
     */
    private static void addApp(Context context, int uid, String packageName, int volume) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        AppEntry entry = new AppEntry(uid, packageName);
        entry.volume = volume;
        SoundAssistantDb.getInstance(context).insertOrUpdateApp(entry);
    }

    /**
     * Flattens each sent log into one string: a log with an sti key becomes that value, and any
     * other log becomes its en and cd values joined by a space, so a missing cd shows as null.
     */
    private static List<String> sent(Tracker tracker) {
        List<String> logs = new ArrayList<>();
        synchronized (tracker.sent) {
            for (Map<String, String> log : tracker.sent) {
                logs.add(log.containsKey("sti") ? log.get("sti") : log.get("en") + " " + log.get("cd"));
            }
        }
        return logs;
    }

    @Test
    public void theAppsWeeklyCheckReportsEachAppVolume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SoundAssistantDb.Companion.setInstance(null);
        addApp(context, 10300, "a.one", 45);
        addApp(context, 10301, "b.two", 0);
        Tracker tracker = Tracker.getInstance();
        synchronized (tracker.sent) {
            // Clearing drops logs sent before this test, so the count of seven below reflects only
            // this run.
            tracker.sent.clear();
        }

        // the app's start posts the weekly check, which sends UPDATE_WEEKLY on a first run
        shadowOf(EffectTypeBinding.handler.getValue().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // At most 40 rounds of 50 ms real sleep and 100 ms of looper time, about 2 s of wall time
        // and 4 s of clock time. The loop stops early once seven logs are in, one for each
        // assertion below.
        for (int i = 0; i < 40 && sent(tracker).size() < 7; i++) {
            Thread.sleep(50); // the background thread; its delayed events follow the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        List<String> logs = sent(tracker);
        // The failure message is the whole log list, so a missing entry shows what was sent in its
        // place.
        assertTrue(logs.toString(), logs.contains("SATS5042=2"));
        assertTrue(logs.toString(), logs.contains("SATS5043=1"));
        assertTrue(logs.toString(), logs.contains("SATS5044=true"));
        assertTrue(logs.toString(), logs.contains("SATE1101 det=a.one"));
        assertTrue(logs.toString(), logs.contains("SATE1102 det=a.one : 5"));
        assertTrue(logs.toString(), logs.contains("SATE1101 det=b.two"));
        assertTrue(logs.toString(), logs.contains("SATE1102 det=b.two : 0"));
    }
}

/*
 * Exercises the app table and the per-device AV sync level of SoundAssistantDb on a fresh instance
 * per test, with packages installed through Robolectric's package manager. The first test covers
 * updates merged by uid, rows left out when their package is not installed, and deletion by uid;
 * the second covers one level per device key, overwritten on a repeat write and zero when absent.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.audio2.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoundAssistantDbTest {
    private SoundAssistantDb db;

    @Before
    public void open() {
        // Clears the shared instance so getInstance builds a new database for each test.
        SoundAssistantDb.Companion.setInstance(null);
        Context context = RuntimeEnvironment.getApplication();
        db = SoundAssistantDb.getInstance(context);
    }

    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void appsAreMergedByUidDroppedWhenUninstalledAndDeletedByUid() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "a.one");
        install(context, "a.two");
        install(context, "b.one");
        // c.gone is never installed, so the listing is expected to leave it out even though it was
        // inserted.
        AppEntry gone = new AppEntry(10202, "c.gone");
        db.insertOrUpdateApp(gone);
        AppEntry shared = new AppEntry(10200, "a.one,a.two");
        shared.volume = 30;
        db.insertOrUpdateApp(shared);
        AppEntry other = new AppEntry(10201, "b.one");
        other.volume = 80;
        db.insertOrUpdateApp(other);
        // Inserting the same uid again with volume 50 must update its row rather than add one: the
        // listing has two rows with 50 first.
        shared.volume = 50;
        db.insertOrUpdateApp(shared);

        ArrayList<AppEntry> apps = db.getAllApps();
        assertEquals(2, apps.size());
        assertEquals("a.one,a.two", apps.get(0).packageName);
        assertEquals(50, apps.get(0).volume);
        assertEquals(80, apps.get(1).volume);

        db.deleteAppByUid(10200);
        apps = db.getAllApps();
        assertEquals(1, apps.size());
        assertEquals("b.one", apps.get(0).packageName);
    }

    @Test
    public void avSyncIsKeptPerDevice() {
        db.updateAvSync(120, "00:11:22:33:44:55");
        db.updateAvSync(-60, "66:77:88:99:AA:BB");
        // A second write for the first device replaces 120 with 140; an unknown key reads 0.
        db.updateAvSync(140, "00:11:22:33:44:55");

        assertEquals(140, db.getAvSyncLevel("00:11:22:33:44:55"));
        assertEquals(-60, db.getAvSyncLevel("66:77:88:99:AA:BB"));
        assertTrue(db.getAvSyncLevel("unknown") == 0);
    }
}

/*
 * Checks that a newly added package takes on the stored volume of an already listed app with the
 * same uid. The volume must be applied both to the uid and to the new package's database row. The
 * database singleton and the receiver's static instance are cleared first, so the test gets a
 * fresh database and a new registration that sees the one listed entry.
 */
package com.samsung.android.soundassistant.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.audio.device.SoundAssistantWrapper;
import app.audio2.AppEntry;
import app.db.SoundAssistantDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    /**
     * Registers a bare package with the shadow package manager, without a uid, so lookups by
     * package name find it.
     */
    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void aNewPackageTakesTheVolumeOfItsSharedUidSibling() {
        Context context = RuntimeEnvironment.getApplication();
        SoundAssistantDb.Companion.setInstance(null);
        InstallReceiver.instance = null;
        SoundAssistantDb db = SoundAssistantDb.getInstance(context);
        install(context, "x.one");
        AppEntry listed = new AppEntry(10300, "x.one");
        listed.volume = 40;
        db.insertOrUpdateApp(listed);
        InstallReceiver.getInstance().register(context);

        install(context, "x.two");
        // The package name travels in the data URI and the shared uid 10300 as EXTRA_UID, the same
        // uid as the stored entry for x.one, which is what lets the receiver find the sibling.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.two"))
                .putExtra(Intent.EXTRA_UID, 10300));
        // The broadcast is only delivered, and the receiver's work only runs, when the paused main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(40, new SoundAssistantWrapper(context).getApplicationVolume(10300));
        assertEquals(40, db.getAppByPackage("x.two").volume);
        InstallReceiver.getInstance().unregister(context);
    }
}

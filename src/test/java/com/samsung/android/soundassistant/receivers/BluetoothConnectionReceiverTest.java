/*
 * Checks that a Bluetooth ACL connection broadcast makes the app write a nonempty icon file under
 * the system UI package's files directory, and that a second connection of the same device leaves
 * that file untouched. A system UI package is installed into the shadow package manager with a
 * data directory inside this app's cache, so the package context it gets resolves to a writable
 * path. After the first connection the file's modification time is set to a known value, and the
 * test checks that the value survives the second connection.
 */
package com.samsung.android.soundassistant.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionReceiverTest {
    /**
     * Sends the connection broadcast and waits for both threads: the first idle delivers the
     * broadcast on the paused main looper, the sleep gives the background work time to finish, and
     * the second idle runs anything posted to the main looper meanwhile. If the background work
     * takes longer than the sleep, the icon checks can fail.
     */
    private static void connect(Context context, BluetoothDevice device) throws InterruptedException {
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500); // the receiver's worker thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConnectionCachesTheIconOnceForTheVolumePanel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = "com.android.systemui";
        systemUi.applicationInfo.dataDir = new File(context.getCacheDir(), "systemui").getPath();
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        // The expected file sits in a per-package folder named after this app inside bt_icons,
        // under the system UI package's files directory.
        File icon = new File(context.createPackageContext("com.android.systemui", Context.CONTEXT_IGNORE_SECURITY).getFilesDir(),
                "bt_icons/" + context.getPackageName() + "/bt_icon.png");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

        connect(context, device);
        assertTrue(icon.length() > 0);
        // The old timestamp is the marker for the second connection: any rewrite of the file would
        // move lastModified away from 1,000,000 ms, and the final assertion would fail.
        assertTrue(icon.setLastModified(1_000_000L));

        connect(context, device);
        assertEquals(1_000_000L, icon.lastModified());
    }
}

package com.samsung.systemui.raltatix.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import app.audio.device.RaltaTixSettings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RaltaTixContentProviderTest {
    @Test
    public void toolbarAndAvSyncReadBackEachUnderItsOwnKey() {
        Application app = RuntimeEnvironment.getApplication();
        // The host calls in, signed with the app's key.
        Signature key = new Signature("0a0b0c");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        PackageInfo host = new PackageInfo();
        host.packageName = "com.android.systemui";
        host.signatures = new Signature[] {key};
        packages.installPackage(host);
        RaltaTixContentProvider provider = Robolectric.setupContentProvider(
                RaltaTixContentProvider.class, "com.samsung.systemui.raltatix.volumestarprovider");
        shadowOf(provider).setCallingPackage("com.android.systemui");

        RaltaTixSettings2 settings = new RaltaTixSettings2(app);
        settings.setShowToolbar(false);
        settings.setShowAvSync(true);

        assertFalse(provider.call("raltatix_show_toolbar", null, null).getBoolean("bundle_show_toolbar", true));
        assertTrue(provider.call("raltatix_show_av_sync", null, null).getBoolean("bundle_show_av_sync", false));
    }
}

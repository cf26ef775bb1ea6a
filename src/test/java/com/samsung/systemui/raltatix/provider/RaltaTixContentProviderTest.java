/*
 * Calls RaltaTixContentProvider's call method as the system UI package would, with the app and
 * that package given the same signature first. One test stores each setting through
 * PrefsRaltaTixSettings and reads it back through its method name and bundle key. It also writes
 * values through the keys that take them and reads them back. The other hands the provider a
 * preset file to migrate under a name already taken twice and checks that the file already holding
 * the second name keeps its bytes.
 */
package com.samsung.systemui.raltatix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.content.pm.Signature;

import app.audio.AudioUtils;
import app.audio.device.PrefsRaltaTixSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RaltaTixContentProviderTest {
    @Test
    public void eachKeyReadsAndWritesItsOwnSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // The host calls in, signed with the app's key.
        Signature key = new Signature("0a0b0c");
        // The app's own package info is given the same signature as the installed host package
        // below.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        PackageInfo host = new PackageInfo();
        host.packageName = "com.android.systemui";
        host.signatures = new Signature[] {key};
        packages.installPackage(host);
        // The provider is built under its authority string before the calling package is set on
        // its shadow.
        RaltaTixContentProvider provider = Robolectric.setupContentProvider(
                RaltaTixContentProvider.class, "com.samsung.systemui.raltatix.volumestarprovider");
        shadowOf(provider).setCallingPackage("com.android.systemui");

        PrefsRaltaTixSettings settings = new PrefsRaltaTixSettings(app);
        settings.setShowToolbar(false);
        settings.setShowAvSync(true);
        settings.setEnabled2(true);
        settings.setFenraRexEnabled(false);
        settings.setDualAppVolume(true);
        settings.setAppSound(false);
        settings.setDualMusicCallVolume(true);
        // Each setting gets a value that differs from the default passed to its getter below, so a
        // missing or misnamed bundle key makes the assert fail. For example, show toolbar is false
        // and is read with default true.
        settings.setAligned(1);

        assertFalse(provider.call("raltatix_show_toolbar", null, null).getBoolean("bundle_show_toolbar", true));
        assertTrue(provider.call("raltatix_show_av_sync", null, null).getBoolean("bundle_show_av_sync", false));
        assertTrue(provider.call("raltatix_enabled", null, null).getBoolean("bundle_is_enabled", false));
        // The custom look key answers under its own bundle key, "bundle_effect_ui_enabled", and
        // reports the FenraRex setting stored above.
        assertFalse(provider.call("raltatix_custom_look_enabled", null, null).getBoolean("bundle_effect_ui_enabled", true));
        assertTrue(provider.call("raltatix_dual_app_volume", null, null).getBoolean("bundle_dual_app_volume", false));
        assertFalse(provider.call("raltatix_app_sound", null, null).getBoolean("bundle_app_sound", true));
        assertTrue(provider.call("raltatix_dual_music_call_volume", null, null).getBoolean("bundle_dual_music_call_volume", false));
        // The aligned setting is an int, read with default -1 so that 0 and a missing key both
        // fail.
        assertEquals(1, provider.call("raltatix_aligned", null, null).getInt("bundle_is_aligned", -1));

        // The keys that take a value store it and answer it back.
        Bundle hint = new Bundle();
        hint.putBoolean("bundle_is_progress_hint", false);
        // A call with a bundle stores its value; the call with a null bundle right after reads it
        // back.
        provider.call("raltatix_progress_hint", null, hint);
        assertFalse(provider.call("raltatix_progress_hint", null, null).getBoolean("bundle_is_progress_hint", true));
        Bundle y = new Bundle();
        y.putInt("bundle_y_location", 321);
        provider.call("raltatix_y_location", null, y);
        // 321 is an arbitrary y position; any stored int must come back unchanged.
        assertEquals(321, provider.call("raltatix_y_location", null, null).getInt("bundle_y_location", -1));
        Bundle floating = new Bundle();
        floating.putInt("bundle_floating_button", 1);
        // This key stores the value and answers it in the same call, and the second assert checks
        // that it also reached the settings.
        assertEquals(1, provider.call("soundassistant_floating_state", null, floating).getInt("bundle_floating_button", -1));
        assertEquals(1, settings.getFloatingState());
    }

    @Test
    public void aMigratedPresetNeverOverwritesAnExistingOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        // The preset folder comes from AudioUtils, and mkdirs makes sure it exists before the two
        // files are written.
        File folder = AudioUtils.getPresetFolder(app);
        folder.mkdirs();
        // "b(7)" is taken, so the copy is renamed "b(8)", which is taken too.
        Files.write(new File(folder, "b(7).eq").toPath(), new byte[] {7});
        Files.write(new File(folder, "b(8).eq").toPath(), new byte[] {8});

        Bundle preset = new Bundle();
        // The migrated file holds the single byte 1, so any overwrite of b(8).eq would change its
        // first byte from 8 to 1.
        preset.putByteArray("bundle_migration_preset_file", new byte[] {1});
        preset.putString("bundle_save_eq_name", "b(7).eq");
        provider.call("soundassistant_preset_data", null, preset);

        // b(8).eq must still hold the byte 8 written above.
        assertEquals(8, Files.readAllBytes(new File(folder, "b(8).eq").toPath())[0]);
    }
}

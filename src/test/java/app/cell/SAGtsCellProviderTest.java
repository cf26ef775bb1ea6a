/*
 * Drives the cell provider only through ContentResolver.call on its authority, the way the
 * settings host does: it lists the setting groups, restores single items from built item bundles,
 * and lists and resets the items a user changed. The @Before step clears the cached database
 * instance and installs a package with uid 10123, so that app-keyed values written by a restore
 * can be matched to that uid and read back through SoundAssistantWrapper.
 */
package app.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.audio.device.PrefsRaltaTixSettings;
import app.audio.device.SoundAssistantWrapper;
import app.db.SoundAssistantDb;
import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;

import com.samsung.android.gtscell.data.GtsItemBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings host's part: it calls the cell provider through its authority. */
@RunWith(RobolectricTestRunner.class)
public class SAGtsCellProviderTest {
    private static final Uri CELLS = Uri.parse("content://com.samsung.android.soundassistant.gtscell");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installMusicApp() {
        // Drops any database instance an earlier test left set before this test's calls run.
        SoundAssistantDb.Companion.setInstance(null);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.music";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10123;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Bundle call(String method, String arg, Bundle extras) {
        return context.getContentResolver().call(CELLS, method, arg, extras);
    }

    /**
     * Builds an item of the given key holding a Boolean or, for any other value, text, wraps its
     * bundle under "item" and sends it with setGtsItem.
     */
    private Bundle restore(String key, Object value) {
        GtsItemBuilder item = new GtsItemBuilder(key);
        if (value instanceof Boolean) {
            item.setBoolean((Boolean) value);
        } else {
            item.setText((String) value);
        }
        Bundle extras = new Bundle();
        extras.putBundle("item", item.build().toBundle());
        return call("setGtsItem", "category", extras);
    }

    /** The item bundle of the cell with this key, from a fresh group listing. */
    private Bundle cell(String key) {
        // Lists the groups again on every call so the result reflects the latest restore, and
        // returns the item bundle of the first cell whose key matches, or null if none does.
        for (Bundle group : call("getGtsItemGroups", "category", null).<Bundle>getParcelableArrayList("groups")) {
            for (Bundle cell : group.<Bundle>getParcelableArrayList("items")) {
                if (key.equals(cell.getString("key"))) {
                    return cell.getBundle("item");
                }
            }
        }
        return null;
    }

    @Test
    public void groupsListTheSettingsAndRestoredItemsChangeThem() {
        // Seven groups are expected before anything is changed.
        assertEquals(7, call("getGtsItemGroups", "category", null).getParcelableArrayList("groups").size());
        // Switched on before the per-app volume restore, which the next assertions then expect to
        // pass and take effect.
        new PrefsRaltaTixSettings(context).setEnabled2(true);

        // The value has the form package=volume: restoring 30 for com.example.music must set
        // volume 30 on uid 10123, the uid installed in @Before, and the listed cell must show the
        // same text back.
        Bundle reply = restore("individual_app_volume0", "com.example.music=30");
        assertEquals("Pass", reply.getString("result"));
        assertEquals(30, new SoundAssistantWrapper(context).getApplicationVolume(10123));
        assertEquals("com.example.music=30", cell("individual_app_volume0").getString("value"));

        // A Boolean item: restoring false turns the toolbar preference off, and the cell reads
        // false even with true given as the getBoolean default, so the value must be present in
        // the bundle.
        assertEquals("Pass", restore("raltatix_toolbar", false).getString("result"));
        assertFalse(new PrefsRaltaTixSettings(context).isShowToolbar());
        assertFalse(cell("raltatix_toolbar").getBoolean("value", true));
    }

    @Test
    public void anAppAmongFourListedKeepsTheListWhenRestored() {
        // Four colon-separated packages are already stored in the system setting; restoring one of
        // them with value 1 must pass and leave the stored string exactly as it was.
        String listed = "a.one:a.two:a.three:com.example.music";
        Settings.System.putString(context.getContentResolver(), "velraro_app", listed);
        assertEquals("Pass", restore("separate_app_sound3", "com.example.music=1").getString("result"));
        assertEquals(listed, Settings.System.getString(context.getContentResolver(), "velraro_app"));
    }

    @Test
    public void userChangedItemsAreListedAndReset() {
        // Before any change the listing is an empty list, not null.
        assertEquals(new ArrayList<String>(), call("getUserConfigItems", null, null).getStringArrayList("items"));
        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(context);
        // Two user changes: a volume mode flag, and one app ignoring audio focus together with the
        // preference that enables it; the listing expects one title for each, in this order.
        wrapper.setVolumeMode(2, true);
        // one app played beside the others, as the multi-sound screen stores it
        wrapper.ignoreAudioFocusForApp(10123, true);
        PrefsLogUtils.getDeviceProtectedPrefs(context).edit().putBoolean("soundassistant_ignore_audio_focus_enabled", true).commit();
        ArrayList<String> items = call("getUserConfigItems", null, null).getStringArrayList("items");
        assertEquals(Arrays.asList("Mute media in vibrate or silent mode", context.getString(R.string.multi_audio_focus_title)), items);

        // Reset answers ResetPass, clears the volume mode flag set above and leaves nothing
        // listed.
        assertEquals("ResetPass", call("resetUserConfigItems", null, null).getString("result"));
        assertFalse(wrapper.getVolumeMode(2));
        assertEquals(new ArrayList<String>(), call("getUserConfigItems", null, null).getStringArrayList("items"));
    }

    @Test
    public void badItemsAreRefused() {
        // An unknown key is refused as UNSUPPORTED_ITEM; a per-app volume without "=value" and a
        // value that is not a number are refused as INVALID_DATA_VALUE.
        Bundle reply = restore("no_such_setting", true);
        assertEquals("Error", reply.getString("result"));
        assertEquals("UNSUPPORTED_ITEM", reply.getString("reason"));
        assertEquals("INVALID_DATA_VALUE", restore("individual_app_volume0", "com.example.music").getString("reason"));
        assertEquals("INVALID_DATA_VALUE", restore("separate_app_sound0", "com.example.music=on").getString("reason"));
    }
}

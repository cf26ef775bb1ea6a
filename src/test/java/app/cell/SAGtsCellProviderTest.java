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

import app.audio.device.RaltaTixSettings2;
import app.audio.device.SoundAssistantWrapper;

import com.samsung.android.gtscell.data.GtsItemBuilder;

import java.util.ArrayList;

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
        assertEquals(7, call("getGtsItemGroups", "category", null).getParcelableArrayList("groups").size());
        new RaltaTixSettings2(context).setEnabled2(true);

        Bundle reply = restore("individual_app_volume0", "com.example.music=30");
        assertEquals("Pass", reply.getString("result"));
        assertEquals(30, new SoundAssistantWrapper(context).getApplicationVolume(10123));
        assertEquals("com.example.music=30", cell("individual_app_volume0").getString("value"));

        assertEquals("Pass", restore("raltatix_toolbar", false).getString("result"));
        assertFalse(new RaltaTixSettings2(context).isShowToolbar());
        assertFalse(cell("raltatix_toolbar").getBoolean("value", true));
    }

    @Test
    public void userChangedItemsAreListedAndReset() {
        new SoundAssistantWrapper(context).setVolumeMode(2, true);
        ArrayList<String> items = call("getUserConfigItems", null, null).getStringArrayList("items");
        assertTrue(items.toString(), items.contains("Mute media in vibrate or silent mode"));

        assertEquals("ResetPass", call("resetUserConfigItems", null, null).getString("result"));
        assertFalse(new SoundAssistantWrapper(context).getVolumeMode(2));
        items = call("getUserConfigItems", null, null).getStringArrayList("items");
        assertFalse(items.contains("Mute media in vibrate or silent mode"));
    }

    @Test
    public void badItemsAreRefused() {
        Bundle reply = restore("no_such_setting", true);
        assertEquals("Error", reply.getString("result"));
        assertEquals("UNSUPPORTED_ITEM", reply.getString("reason"));
        assertEquals("INVALID_DATA_VALUE", restore("individual_app_volume0", "com.example.music").getString("reason"));
    }
}

/*
 * Checks that VcItem.initDefaults seeds eleven preset rows into a fresh database and, run again,
 * neither reseeds them nor removes added rows, and that a name lookup returns the preset row even
 * when a custom row shares its name.
 */
package app.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.db.SoundAssistantDb;

import com.samsung.android.soundassistant.R;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VcItemTest {
    @Test
    public void defaultsAreSeededOnceAndOnlyPresetsAreFoundByName() {
        SoundAssistantDb.Companion.setInstance(null);
        Context context = RuntimeEnvironment.getApplication();
        SoundAssistantDb db = SoundAssistantDb.getInstance(context);
        VcItem.initDefaults(context);
        Vector<VcItem> items = db.getAllVcItems();
        assertEquals(11, items.size());
        assertEquals("l_voice_changer_mode=8", items.get(9).param);

        // The robot preset's name is matched by its string id written as text; a custom row with
        // that name and one named Mine raise the count to 13, while the lookup still gives the
        // preset's parameter and finds no Mine.
        String robot = String.valueOf(R.string.voice_type_robot);
        items.add(new VcItem(robot, "%%VC_CUSTOM_ITEM%%", "l_voice_changer_mode=9999", R.drawable.ic_vc_custom_1));
        items.add(new VcItem("Mine", "%%VC_CUSTOM_ITEM%%", "l_voice_changer_mode=9999", R.drawable.ic_vc_custom_2));
        db.replaceVcItems(items);
        VcItem.initDefaults(context);
        assertEquals(13, db.getAllVcItems().size());
        assertEquals("l_voice_changer_mode=8", db.getVcItem(robot).param);
        assertNull(db.getVcItem("Mine"));
    }
}

package app.pattern;

import android.content.Context;

import app.db.SoundAssistantDb;

import com.samsung.android.soundassistant.R;

import java.util.Vector;

/**
 * One row of the voice changer list, as stored in the vc_item table. type is one of the
 * %%VC_...%% markers; name holds the typed name of a custom effect, or a string resource id as
 * decimal text for every other row; param is the keyValuePairs string sent for the effect.
 */
public final class VcItem {
    public String name;
    public String type;
    public String param;
    public int iconRes;

    public VcItem(String name, String type, String param, int iconRes) {
        this.name = name;
        this.type = type;
        this.param = param;
        this.iconRes = iconRes;
    }

    /**
     * Seeds the table on first use: the preset title, the nine preset voices (modes 0 to 8, at
     * positions 1 to 9) and the custom title (position 10). Custom items follow from position 11.
     * A table that already holds items is left as it is.
     */
    public static synchronized void initDefaults(Context context) {
        SoundAssistantDb db = SoundAssistantDb.getInstance(context);
        if (!db.getAllVcItems().isEmpty()) {
            return;
        }
        int[] names = {R.string.voice_type_default, R.string.voice_type_little_girl, R.string.voice_type_middle_aged_man, R.string.voice_type_sci_fi_horror, R.string.voice_type_ethereal, R.string.voice_type_warbling, R.string.voice_type_lo_fi_landline, R.string.voice_type_baby, R.string.voice_type_robot};
        int[] icons = {R.drawable.ic_vc_default, R.drawable.ic_vc_little_girl, R.drawable.ic_vc_middle_aged_man, R.drawable.ic_vc_sci_fi_horror, R.drawable.ic_vc_ethereal, R.drawable.ic_vc_warbling, R.drawable.ic_vc_lo_fi_landline, R.drawable.ic_vc_baby, R.drawable.ic_vc_robot};
        Vector<VcItem> items = new Vector<>();
        items.add(new VcItem(String.valueOf(R.string.voice_changer_voice_effects), "%%VC_PRESET_TITLE%%", "l_voice_changer_mode=0", 0));
        for (int i = 0; i < names.length; i++) {
            items.add(new VcItem(String.valueOf(names[i]), "%%VC_PRESET_ITEM%%", "l_voice_changer_mode=" + i, icons[i]));
        }
        items.add(new VcItem(String.valueOf(R.string.voice_changer_custom), "%%VC_CUSTOM_TITLE%%", "l_voice_changer_mode=0", 0));
        db.replaceVcItems(items);
    }
}

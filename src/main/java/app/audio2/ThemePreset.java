/*
 * Fixed set of volume-panel color themes. Each has a thumbnail drawable plus a light and a night
 * ColorScheme, parsed from hex strings when the enum initializes. getPresetInfo flattens both
 * schemes into one map of twelve named entries, and getThumbnailDrawable returns the drawable id.
 */
package app.audio2;

import android.graphics.Color;

import com.samsung.android.soundassistant.R;

import java.util.HashMap;
import java.util.Map;

public enum ThemePreset {

    /**
     * Each constant lists a drawable, then six light colors, then six night colors. Within each
     * set the order is primary, on-primary, secondary, background, on-background, warning.
     */
    PRESET_0(R.drawable.volume_theme_preset_0,
            "FF0381FE", "F2FFFFFF", "6684C1FE", "99DAECFE", "F2FFFFFF", "FF6021",
            "FF0381FE", "F2FFFFFF", "6684C1FE", "99DAECFE", "F2FFFFFF", "FF6021"),
    PRESET_1(R.drawable.volume_theme_preset_1,
            "E557A2B6", "707070", "80F7AAB3", "D9FFD6D7", "57A2B6", "C5E79F",
            "E557A2B6", "707070", "80F7AAB3", "D9FFD6D7", "57A2B6", "C5E79F"),
    PRESET_2(R.drawable.volume_theme_preset_2,
            "6A7D7D", "F2FFFFFF", "556A7D7D", "99F5F5F5", "6A7D7D", "FF6021",
            "6A7D7D", "F2FFFFFF", "556A7D7D", "B3F5F5F5", "6A7D7D", "FF6021"),
    PRESET_3(R.drawable.volume_theme_preset_3,
            "BA455B", "F2FFFFFF", "55BA4558", "99F0CAD3", "F2FFFFFF", "C5E79F",
            "BA455B", "F2FFFFFF", "55BA4558", "99F0CAD3", "BA455B", "C5E79F"),
    PRESET_4(R.drawable.volume_theme_preset_4,
            "81AFDC", "F2FFFFFF", "5581AFDC", "99DBE3E9", "F2FFFFFF", "FF6021",
            "81AFDC", "F2FFFFFF", "5581AFDC", "99F5F5F5", "F2FFFFFF", "FF6021"),
    PRESET_5(R.drawable.volume_theme_preset_5,
            "DB8AA0", "F2FFFFFF", "55DB8AA0", "99F7DEE8", "F2FFFFFF", "57A2B6",
            "DB8AA0", "F2FFFFFF", "55DB8AA0", "99F5F5F5", "F2FFFFFF", "57A2B6"),
    PRESET_6(R.drawable.volume_theme_preset_6,
            "6E6C95", "F2FFFFFF", "556E6C95", "99F5F5F5", "6E6C95", "FF6021",
            "6E6C95", "F2FFFFFF", "556E6C95", "99F5F5F5", "6E6C95", "FF6021"),
    PRESET_7(R.drawable.volume_theme_preset_7,
            "519D9E", "F2FFFFFF", "55519D9E", "99919E9E", "F2FFFFFF", "FF6021",
            "519D9E", "F2FFFFFF", "55519D9E", "99919E9E", "519D9E", "FF6021"),
    PRESET_8(R.drawable.volume_theme_preset_8,
            "F2AB39", "F2FFFFFF", "55F2AB39", "99F2D8AE", "F2FFFFFF", "FF6021",
            "F2AB39", "F2FFFFFF", "55F2AB39", "99F2D8AE", "F2FFFFFF", "FF6021"),
    PRESET_9(R.drawable.volume_theme_preset_9,
            "1D6A96", "F2FFFFFF", "551D6A96", "99DBE8FF", "F2FFFFFF", "FF6021",
            "1D6A96", "F2FFFFFF", "551D6A96", "99DBE8FF", "F2FFFFFF", "FF6021");

    private final ColorScheme mLightColor;
    private final ColorScheme mNightColor;

    private final int mThumbnailDrawable;

    /**
     * Parsing runs in the constant constructors, so one malformed color string makes
     * Color.parseColor throw IllegalArgumentException during enum initialization, and no constant
     * becomes usable.
     */
    ThemePreset(int resId,
                String lPrimary, String lOnPrimary, String lSecondary,
                String lBackground, String lOnBackground, String lError,
                String nPrimary, String nOnPrimary, String nSecondary,
                String nBackground, String nOnBackground, String nError) {

        mThumbnailDrawable = resId;

        mLightColor = new ColorScheme(
                parseColor(lPrimary),
                parseColor(lOnPrimary),
                parseColor(lSecondary),
                parseColor(lBackground),
                parseColor(lOnBackground),
                parseColor(lError));

        mNightColor = new ColorScheme(
                parseColor(nPrimary),
                parseColor(nOnPrimary),
                parseColor(nSecondary),
                parseColor(nBackground),
                parseColor(nOnBackground),
                parseColor(nError));
    }

    /**
     * Adds the leading "#" that Color.parseColor needs; "6A7D7D" becomes "#6A7D7D". Six hex digits
     * give an opaque color, and eight give alpha first.
     */
    private int parseColor(String color) {
        return Color.parseColor((color.startsWith("#")) ? color : ("#" + color));
    }

    /**
     * Builds a new map on each call, so changing the returned map affects no other caller. The
     * light warning value goes under the "error" key, and night keys add the "_night" suffix.
     */
    public Map<String, Integer> getPresetInfo() {
        Map<String, Integer> map = new HashMap<>();
        map.put("volumepanel_primary", mLightColor.primary);
        map.put("volumepanel_on_primary", mLightColor.onPrimary);
        map.put("volumepanel_secondary", mLightColor.secondary);
        map.put("volumepanel_background", mLightColor.background);
        map.put("volumepanel_on_background", mLightColor.onBackground);
        map.put("volumepanel_error", mLightColor.warning);
        map.put("volumepanel_primary_night", mNightColor.primary);
        map.put("volumepanel_on_primary_night", mNightColor.onPrimary);
        map.put("volumepanel_secondary_night", mNightColor.secondary);
        map.put("volumepanel_background_night", mNightColor.background);
        map.put("volumepanel_on_background_night", mNightColor.onBackground);
        map.put("volumepanel_error_night", mNightColor.warning);
        return map;
    }

    public int getThumbnailDrawable() {
        return mThumbnailDrawable;
    }
}

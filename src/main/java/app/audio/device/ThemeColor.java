/*
 * Gives each theme colour role a string key and a fallback colour resource, both read through
 * static getters.
 */
package app.audio.device;

import com.samsung.android.soundassistant.R;

public enum ThemeColor {
    PRIMARY("volume_seekbar_progress_color", R.color.volume_star_primary_color),
    ON_PRIMARY("volume_icon_color", R.color.volume_star_on_primary_color),
    SECONDARY("volume_seekbar_background_color_expand_blur", R.color.volume_star_secondary_color),
    BACKGROUND("volume_expand_panel_bg_color_captured_blur", R.color.volume_star_background_color),
    ON_BACKGROUND("volume_panel_title_color", R.color.volume_star_on_background_color),
    WARNING("volume_icon_earshock_color", R.color.volume_star_warning_color),
    /**
     * TEMP1 to TEMP6 all fall back to volume_star_background_color and differ only in their key.
     */
    TEMP1("qs_tile_round_background_on", R.color.volume_star_background_color),
    TEMP2("status_bar_date_clock_color", R.color.volume_star_background_color),
    TEMP4("tw_progress_color_control_activated", R.color.volume_star_background_color),
    TEMP5("qs_multisim_preffered_slot_popup_text_color", R.color.volume_star_background_color),
    TEMP6("qs_multisim_preffered_slot_popup_text_color_select",
            R.color.volume_star_background_color),
    /**
     * TEMP3 is declared last, so values() and ordinal() place it after TEMP6.
     */
    TEMP3("notification_header_bg_tw", R.color.volume_star_background_color);

    private final String colorKey;
    private final int defaultColor;

    /**
     * Static accessor; a null argument throws NullPointerException.
     */
    public static int getDefaultColor(ThemeColor c) {

        return c.defaultColor;
    }

    public static String getColorKey(ThemeColor c) {

        return c.colorKey;
    }

    ThemeColor(String colorKey, int defaultColor) {
        this.colorKey = colorKey;
        this.defaultColor = defaultColor;
    }
}

/*
 * Bundles six packed ARGB color ints into a Parcelable theme: primary, on-primary, secondary,
 * background, on-background and warning. A theme is built from a Parcel, from a map keyed by
 * ColorProvider.ColorType, or by the nested ColorThemePreset enum, whose constructor parses hex
 * strings into a light and a night theme. A preset can then be flattened by toPropertyMap into
 * twelve named integer entries, six for light and six with a _night suffix. The parcel layout and
 * toString both follow one fixed field order.
 */
package com.sec.android.soundassistant.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.color.ColorProvider;

import java.util.HashMap;
import java.util.Map;

public class ColorTheme implements Parcelable {
    public static final Creator<ColorTheme> CREATOR = new Creator<ColorTheme>() {
        @Override
        public ColorTheme createFromParcel(Parcel in) {
            return new ColorTheme(in);
        }

        @Override
        public ColorTheme[] newArray(int size) {
            return new ColorTheme[size];
        }
    };

    /**
     * Each field is a packed ARGB int. The enum's toPropertyMap reads these fields directly, since
     * a nested type can reach private members of its enclosing class.
     */
    private int primaryColor;
    private int onPrimaryColor;
    private int secondaryColor;
    private int backgroundColor;
    private int onBackgroundColor;
    private int warningColor;

    /**
     * Private, so outside code builds themes only from a Parcel or a color map. The enum presets
     * use it to pass ints they have already parsed.
     */
    private ColorTheme(int primaryColor, int onPrimaryColor, int secondaryColor, int backgroundColor, int onBackgroundColor, int warningColor) {
        this.primaryColor = primaryColor;
        this.onPrimaryColor = onPrimaryColor;
        this.secondaryColor = secondaryColor;
        this.backgroundColor = backgroundColor;
        this.onBackgroundColor = onBackgroundColor;
        this.warningColor = warningColor;
    }

    public ColorTheme(Parcel source) {
        this.primaryColor = source.readInt();
        this.onPrimaryColor = source.readInt();
        this.secondaryColor = source.readInt();
        this.backgroundColor = source.readInt();
        this.onBackgroundColor = source.readInt();
        this.warningColor = source.readInt();
    }

    /**
     * All six ColorType keys must be present. Map.get returns null for a missing key, and unboxing
     * that null into an int field throws NullPointerException.
     */
    public ColorTheme(Map<ColorProvider.ColorType, Integer> themeColors) {
        this.primaryColor = themeColors.get(ColorProvider.ColorType.PRIMARY);
        this.onPrimaryColor = themeColors.get(ColorProvider.ColorType.ON_PRIMARY);
        this.secondaryColor = themeColors.get(ColorProvider.ColorType.SECONDARY);
        this.backgroundColor = themeColors.get(ColorProvider.ColorType.BACKGROUND);
        this.onBackgroundColor = themeColors.get(ColorProvider.ColorType.ON_BACKGROUND);
        this.warningColor = themeColors.get(ColorProvider.ColorType.WARNING);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Joins the six ints in field order with semicolons and no trailing separator, so colors 1
     * through 6 print as "1;2;3;4;5;6". Colors whose alpha byte is 0x80 or higher set the int's
     * sign bit and print as negative numbers.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(primaryColor).append(";");
        builder.append(onPrimaryColor).append(";");
        builder.append(secondaryColor).append(";");
        builder.append(backgroundColor).append(";");
        builder.append(onBackgroundColor).append(";");
        builder.append(warningColor);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryColor);
        dest.writeInt(onPrimaryColor);
        dest.writeInt(secondaryColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(onBackgroundColor);
        dest.writeInt(warningColor);
    }

    /**
     * Defines ten fixed themes, each pairing a drawable icon with a light and a night palette
     * given as twelve hex strings. The first six strings are the light primary, on-primary,
     * secondary, background, on-background and warning colors, and the last six are the same roles
     * for night.
     */
    public enum ColorThemePreset {
        /**
         * Strings have either six or eight hex digits. Color.parseColor treats six digits as fully
         * opaque RGB and eight digits as an alpha byte followed by RGB.
         */
        PRESET_0(R.drawable.volume_theme_preset_0,
                "FF0381FE", "F2FFFFFF", "6684C1FE", "99DAECFE", "F2FFFFFF", "FF6021",
                "FF0381FE", "F2FFFFFF", "6684C1FE", "99DAECFE", "F2FFFFFF", "FF6021"
        ),
        PRESET_1(R.drawable.volume_theme_preset_1,
                "E557A2B6", "707070", "80F7AAB3", "D9FFD6D7", "57A2B6", "C5E79F",
                "E557A2B6", "707070", "80F7AAB3", "D9FFD6D7", "57A2B6", "C5E79F"
        ),
        PRESET_2(R.drawable.volume_theme_preset_2,
                "6A7D7D", "F2FFFFFF", "556A7D7D", "99F5F5F5", "6A7D7D", "FF6021",
                "6A7D7D", "F2FFFFFF", "556A7D7D", "B3F5F5F5", "6A7D7D", "FF6021"
        ),
        PRESET_3(R.drawable.volume_theme_preset_3,
                "BA455B", "F2FFFFFF", "55BA4558", "99F0CAD3", "F2FFFFFF", "C5E79F",
                "BA455B", "F2FFFFFF", "55BA4558", "99F0CAD3", "BA455B", "C5E79F"
        ),
        PRESET_4(R.drawable.volume_theme_preset_4,
                "81AFDC", "F2FFFFFF", "5581AFDC", "99DBE3E9", "F2FFFFFF", "FF6021",
                "81AFDC", "F2FFFFFF", "5581AFDC", "99F5F5F5", "F2FFFFFF", "FF6021"
        ),
        PRESET_5(R.drawable.volume_theme_preset_5,
                "DB8AA0", "F2FFFFFF", "55DB8AA0", "99F7DEE8", "F2FFFFFF", "57A2B6",
                "DB8AA0", "F2FFFFFF", "55DB8AA0", "99F5F5F5", "F2FFFFFF", "57A2B6"
        ),
        PRESET_6(R.drawable.volume_theme_preset_6,
                "6E6C95", "F2FFFFFF", "556E6C95", "99F5F5F5", "6E6C95", "FF6021",
                "6E6C95", "F2FFFFFF", "556E6C95", "99F5F5F5", "6E6C95", "FF6021"
        ),
        PRESET_7(R.drawable.volume_theme_preset_7,
                "519D9E", "F2FFFFFF", "55519D9E", "99919E9E", "F2FFFFFF", "FF6021",
                "519D9E", "F2FFFFFF", "55519D9E", "99919E9E", "519D9E", "FF6021"
        ),
        PRESET_8(R.drawable.volume_theme_preset_8,
                "F2AB39", "F2FFFFFF", "55F2AB39", "99F2D8AE", "F2FFFFFF", "FF6021",
                "F2AB39", "F2FFFFFF", "55F2AB39", "99F2D8AE", "F2FFFFFF", "FF6021"
        ),
        PRESET_9(R.drawable.volume_theme_preset_9,
                "1D6A96", "F2FFFFFF", "551D6A96", "99DBE8FF", "F2FFFFFF", "FF6021",
                "1D6A96", "F2FFFFFF", "551D6A96", "99DBE8FF", "F2FFFFFF", "FF6021"
        );

        /**
         * Resource id of the preset's preview icon, returned by getIconRes.
         */
        @DrawableRes
        private final int iconRes;
        private final ColorTheme lightTheme;
        private final ColorTheme nightTheme;

        /**
         * Parsing runs once per constant when the enum class initializes. A malformed string here
         * makes parseColor throw, which fails initialization of the whole enum and so of every
         * preset.
         */
        ColorThemePreset(@DrawableRes int iconRes, String lightPrimary, String lightOnPrimary, String lightSecondary, String lightBackground, String lightOnBackground, String lightWarning, String nightPrimary, String nightOnPrimary, String nightSecondary, String nightBackground, String nightOnBackground, String nightWarning) {
            this.iconRes = iconRes;
            lightTheme = new ColorTheme(toColor(lightPrimary), toColor(lightOnPrimary), toColor(lightSecondary), toColor(lightBackground), toColor(lightOnBackground), toColor(lightWarning));
            nightTheme = new ColorTheme(toColor(nightPrimary), toColor(nightOnPrimary), toColor(nightSecondary), toColor(nightBackground), toColor(nightOnBackground), toColor(nightWarning));
        }

        /**
         * Accepts a hex string with or without a leading '#': "6A7D7D" becomes "#6A7D7D" before
         * parsing, while "#6A7D7D" is passed unchanged.
         */
        private int toColor(String colorStr) {
            if (colorStr.startsWith("#")) {
                return Color.parseColor(colorStr);
            } else {
                return Color.parseColor("#" + colorStr);
            }
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        /**
         * Returns a new HashMap with twelve entries on each call. The light theme fills the base
         * keys and the night theme fills the keys ending in _night. The warning color is stored
         * under the error key names.
         */
        public Map<String, Integer> toPropertyMap() {
            Map<String, Integer> map = new HashMap<>();
            map.put("volumepanel_primary", lightTheme.primaryColor);
            map.put("volumepanel_on_primary", lightTheme.onPrimaryColor);
            map.put("volumepanel_secondary", lightTheme.secondaryColor);
            map.put("volumepanel_background", lightTheme.backgroundColor);
            map.put("volumepanel_on_background", lightTheme.onBackgroundColor);
            map.put("volumepanel_error", lightTheme.warningColor);
            map.put("volumepanel_primary_night", nightTheme.primaryColor);
            map.put("volumepanel_on_primary_night", nightTheme.onPrimaryColor);
            map.put("volumepanel_secondary_night", nightTheme.secondaryColor);
            map.put("volumepanel_background_night", nightTheme.backgroundColor);
            map.put("volumepanel_on_background_night", nightTheme.onBackgroundColor);
            map.put("volumepanel_error_night", nightTheme.warningColor);
            return map;
        }
    }
}

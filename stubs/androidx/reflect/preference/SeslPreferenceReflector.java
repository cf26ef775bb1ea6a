// Stand-in for the vendor's preference fork: its extra Preference members, called here on the
// stock Preference. They only colour the summary or round a subheader's background; a device
// without them shows the stock row.
package androidx.reflect.preference;

import android.content.res.ColorStateList;

import androidx.preference.Preference;

public final class SeslPreferenceReflector {
    private SeslPreferenceReflector() {
    }

    public static void seslSetSummaryColor(Preference preference, ColorStateList color) {
    }

    public static void seslSetSummaryColor(Preference preference, int color) {
    }

    public static void seslSetSubheaderRoundedBackground(Preference preference, int corners) {
    }
}

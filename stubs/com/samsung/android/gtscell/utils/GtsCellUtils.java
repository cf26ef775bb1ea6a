// Stand-in for the vendor settings-cell SDK ("gtscell"): checks for and opens the host app that
// shares settings. A device without the vendor host has none: not available, nothing to open.
package com.samsung.android.gtscell.utils;

import android.content.Context;

public final class GtsCellUtils {
    private GtsCellUtils() {
    }

    public static boolean isGtsAvailable(Context context) {
        return false;
    }

    public static void launchGtsFromApp(Context context) {
    }
}

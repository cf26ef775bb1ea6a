// Stand-in for the diagnostics agent client's device helper: the region code is the country of
// the device's locale.
package device;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getRegionCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}

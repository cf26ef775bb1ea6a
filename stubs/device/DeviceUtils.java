// Stand-in for the vendor device helper: the region code is the country of the device's locale;
// the display's refresh-rate mode is 0, as on a device without the vendor's refresh-rate modes.
package device;

import android.content.ContentResolver;
import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getRegionCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static int readMode(ContentResolver resolver) {
        return 0;
    }
}

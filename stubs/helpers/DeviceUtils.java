// Stand-in for the analytics SDK's helpers: warnings, log value encoding, and whether the device
// allows sending (it does not: there is no analytics agent here).
package helpers;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import encoding.DepthLimit;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static void logWarning(String msg) {
        Log.w("Analytics", msg);
    }

    public static String toQueryString(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String encode(String value, DepthLimit depth) {
        return value;
    }

    public static boolean isAllowed(Context context) {
        return false;
    }
}

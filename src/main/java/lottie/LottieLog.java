/*
 * Logs a warning under the LOTTIE tag only the first time a given message is seen, and remembers
 * sent messages in the shared cache's warnedMessages.
 */
package lottie;

import android.util.Log;

public abstract class LottieLog {

    public static final LottieLogCache guard = new LottieLogCache();
    public static void reset() {
        guard.getClass();
    }
    public static void warnOnce(String str) {
        LottieLogCache cache = guard;
        cache.getClass();
        if (cache.warnedMessages.contains(str)) {
            return;
        }
        Log.w("LOTTIE", str, null);
        cache.warnedMessages.add(str);
    }

}

package app.audio.device;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread: the panel's rows, dialogs and toolbar use it for delayed
 * callbacks (auto-hide, long press) and to touch views from background tasks.
 */
public final class MainHandlerKt {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainHandlerKt() {
    }

    public static void post2(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks2(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }
}

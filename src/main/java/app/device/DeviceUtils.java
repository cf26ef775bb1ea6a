package app.device;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A context bound to the built-in (default) display. */
    public static Context getDisplay(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return context.createDisplayContext(displayManager.getDisplay(Display.DEFAULT_DISPLAY));
    }

    /** The id of the display the context's windows go to (analytics "display id"). */
    public static int displayId(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getDisplayId();
    }
}

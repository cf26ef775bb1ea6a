/*
 * Captures part of a display into a bitmap by calling SemWindowManager's screenshot method through
 * reflection. When the capture yields nothing, it returns a solid-color bitmap of the requested
 * size.
 */
package app.audio.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Display;

import com.samsung.android.soundassistant.R;
import com.samsung.android.view.SemWindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ScreenshotHelper {

    /**
     * displayContext supplies the display id, and appContext only the fallback color. width and
     * height must be positive for the fallback, because Bitmap.createBitmap rejects zero or
     * negative sizes.
     */
    public static Bitmap takeScreenshot(Context appContext, Context displayContext, Rect rect, int width, int height) {
        Display display = displayContext.getDisplay();
        Bitmap bitmap = null;
        SemWindowManager windowManager = SemWindowManager.getInstance();
        try {
            // The lookup must match all seven parameter types exactly, or NoSuchMethodException
            // leads to the fallback.
            Method screenshot = windowManager.getClass().getDeclaredMethod(
                    "screenshot",
                    int.class,
                    int.class,
                    boolean.class,
                    Rect.class,
                    int.class,
                    int.class,
                    boolean.class);

            // An exception thrown inside the call arrives as InvocationTargetException and, like a
            // failed lookup, is ignored, leaving bitmap null.
            bitmap = (Bitmap) screenshot.invoke(windowManager,
                    display.getDisplayId(),
                    2036,
                    Boolean.TRUE,
                    rect,
                    width,
                    height,
                    Boolean.TRUE);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
        }
        // Without a screenshot, fall back to a plain background-colored bitmap.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap)
                    .drawColor(
                            appContext.getColor(R.color.volume_seekbar_background_color_secret_mode));
        }
        return bitmap;
    }
}

// Stands for the vendor members WindowManager.LayoutParams.semAddPrivateFlags(int),
// semSetScreenTimeout(long) and semSetScreenDimDuration(long), which stock Android lacks. The flags
// go into the platform's own hidden privateFlags field and the timeout into its hidden
// userActivityTimeout field where present; stock Android has no dim duration, so that is dropped.
package sem;

import android.view.WindowManager;

import java.lang.reflect.Field;

public final class SemLayoutParams {

    private SemLayoutParams() {
    }

    public static void addPrivateFlags(WindowManager.LayoutParams params, int flags) {
        try {
            Field field = WindowManager.LayoutParams.class.getField("privateFlags");
            field.setInt(params, field.getInt(params) | flags);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // No hidden field: nothing to add.
        }
    }

    public static void setScreenTimeout(WindowManager.LayoutParams params, long timeout) {
        try {
            WindowManager.LayoutParams.class.getField("userActivityTimeout").setLong(params, timeout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // No hidden field: the window keeps the system timeout.
        }
    }

    public static void setScreenDimDuration(WindowManager.LayoutParams params, long duration) {
    }
}

// Stands for the vendor member WindowManager.LayoutParams.semAddPrivateFlags(int), which stock
// Android lacks. The flags go into the platform's own hidden privateFlags field where it is
// present; without it the window keeps its plain flags.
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
}

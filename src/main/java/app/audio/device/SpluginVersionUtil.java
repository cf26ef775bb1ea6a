/*
 * Looks up an int constant in a SystemUI class once, at construction, and keeps it in version so
 * that isCompatible can compare it against 3000.
 */
package app.audio.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;

public final class SpluginVersionUtil {
    public final int version;

    public SpluginVersionUtil(Context context) {
        int foundVersion = 0;
        try {
            // Read the RaltaTix plugin version from SystemUI's own classes.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.android.systemui", 0);
            // Loads the class from SystemUI's installed APK with a PathClassLoader whose parent is
            // this app's loader; passing true runs the class's static initializers.
            Class<?> cls = Class.forName("com.samsung.systemui.splugins.SPluginVersions",
                    true,
                    new PathClassLoader(applicationInfo.sourceDir, context.getClassLoader()));
            Field[] declaredFields = cls.getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Field field = declaredFields[index];
                // The first field named VERSION_VOLUME_STAR with primitive int type wins, and a
                // field of any other type is skipped.
                if ("VERSION_VOLUME_STAR".equals(field.getName()) && field.getType() == Integer.TYPE) {
                    field.setAccessible(true);
                    foundVersion = field.getInt(null);
                    break;
                }
                index++;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 when SystemUI, the class or the field is missing, or when access is denied.
        this.version = foundVersion;
    }

    public boolean isCompatible() {
        int version = this.version;
        Log.d("SpluginVersionUtil", "RaltaTix version = systemui : " + version + ", soundAssistant : 3000");
        // 0 means the version was never found, and it is allowed. Otherwise only values above 3000
        // pass, so 3000 gives false and 3001 gives true.
        return version == 0 || version > 3000;
    }
}

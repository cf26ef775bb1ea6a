/*
 * Answers package questions for a uid or a package name through the PackageManager taken from the
 * constructor's context. A missing package becomes null or 0 instead of an exception.
 */
package app.audio.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class PackageLookup {

    public final Context context;
    public final PackageManager packageManager;

    public PackageLookup(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * A uid shared by several packages yields only the first one returned, and a uid with no
     * packages gives null.
     */
    public String getPackageName(int uid) {
        String[] packageName = packageManager.getPackagesForUid(uid);
        int length = packageName != null ? packageName.length : 0;
        return length != 0 ? packageName[0] : null;
    }

    public Drawable getAppIcon(int uid) {
        try {
            String[] packageName = packageManager.getPackagesForUid(uid);
            if (packageName == null || packageName.length <= 0) {
                return null;
            }
            // Like getPackageName, this uses only the first package of the uid.
            return packageManager.getApplicationIcon(packageName[0]);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Drawable getAppIconByPackage(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns 0 both for a null name and for a package that is not installed.
     */
    public int getAppUid(String packageName) {
        try {
            if (packageName != null) {
                return packageManager.getApplicationInfo(packageName, 0).uid;
            }
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Resolves a string resource id through the stored context, not the PackageManager.
     */
    public String getString2(int id) {
        return context.getString(id);
    }

    /**
     * Returns null when the package is not installed.
     */
    public String getAppLabel(String packageName) {
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

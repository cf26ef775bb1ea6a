// Stands for the vendor theme manager service: the theme packages installed for a target app and
// theme category. Without the vendor service, worked out here from the installed overlay packages
// that PackageManager reports for that target and category; a device without vendor themes has none.
package thememanager;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public final class ThemeManager {
    private final Context context;

    public ThemeManager(Context context) {
        this.context = context;
    }

    public List<String> getThemePackages(String target, String category) {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (target.equals(info.overlayTarget) && category.equals(info.overlayCategory)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }
}

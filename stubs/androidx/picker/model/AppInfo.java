// Stand-in for the vendor app picker's AppInfo: names one app (package, activity, uid) in the
// picker. Equal values name the same app.
package androidx.picker.model;

import java.util.Objects;

public final class AppInfo {
    private final String packageName;
    private final String activityName;
    private final int uid;

    private AppInfo(String packageName, String activityName, int uid) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.uid = uid;
    }

    public static AppInfo obtain(String packageName, String activityName, int uid) {
        return new AppInfo(packageName, activityName, uid);
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        return uid == other.uid && Objects.equals(packageName, other.packageName)
                && Objects.equals(activityName, other.activityName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, activityName, uid);
    }
}

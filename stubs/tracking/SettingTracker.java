// Stand-in for the analytics SDK's setting tracker singleton.
package tracking;

import tracker.TrackerCore;

public class SettingTracker {
    private static SettingTracker instance;

    public final TrackerCore core = new TrackerCore();

    public static synchronized SettingTracker getInstance() {
        if (instance == null) instance = new SettingTracker();
        return instance;
    }
}

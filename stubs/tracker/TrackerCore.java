// Stand-in for the analytics SDK's tracker core: keeps the registered setting preferences, so
// tests can read them back; sends nothing.
package tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TrackerCore {
    public final Map<String, Set<String>> settingPrefs = new HashMap<>();

    public synchronized void registerSettingPref(Map<String, Set<String>> map) {
        settingPrefs.putAll(map);
    }
}

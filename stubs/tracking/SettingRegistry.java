// Stand-in for the analytics SDK's setting registry: preference file name -> status ids to report.
package tracking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SettingRegistry {
    public final HashMap<String, Set<String>> settingMap = new HashMap<>();

    public SettingRegistry(int kind) {
    }

    public SettingRegistry add(String prefName, String statusId) {
        Set<String> ids = settingMap.get(prefName);
        if (ids == null) {
            ids = new HashSet<>();
            settingMap.put(prefName, ids);
        }
        ids.add(statusId);
        return this;
    }
}

// Stand-in for the analytics SDK's event log builder: collects the event fields into a map.
package analytics;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    private final Map<String, String> fields = new HashMap<>();

    public EventBuilder(int kind) {
    }

    public EventBuilder setEventCategory(String category) {
        fields.put("pn", category);
        return this;
    }

    public EventBuilder setEventAction(String action) {
        fields.put("en", action);
        return this;
    }

    public EventBuilder setEventCustom(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        HashMap<String, String> log = new HashMap<>(fields);
        log.put("t", "ev");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        return log;
    }
}

// Stand-in for the analytics SDK's tracker. It keeps every log it is sent in `sent`, so tests can
// read them back, and sends nothing anywhere.
package analytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static Tracker instance;

    public Client client;
    public final List<Map<String, String>> sent = new ArrayList<>();

    public Tracker(Application application, SenderConfig config) {
        client = new Client();
        client.configuration = config;
    }

    public static Tracker getInstance() {
        return instance;
    }

    public void sendEvent(Map<String, String> log) {
        synchronized (sent) {
            sent.add(log);
        }
    }

    // What the tracker was configured with; state 0 is "not sending"
    public static class Client {
        public Object configuration;
        public int state;
    }
}

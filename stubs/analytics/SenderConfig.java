// Stand-in for the analytics SDK's sender configuration: the values the app hands over when it
// registers the tracker.
package analytics;

public class SenderConfig {
    public int period;
    public String appVersion;
    public boolean enabled;
}

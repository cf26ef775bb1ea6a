// Stand-in for the analytics SDK's task holder; kind 6 registers setting preferences with the
// tracker core.
package task;

import java.util.Map;
import java.util.Set;

import tracker.TrackerCore;

public class SwitchTask implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public SwitchTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 6) {
            ((TrackerCore) target).registerSettingPref((Map<String, Set<String>>) arg);
        }
    }
}

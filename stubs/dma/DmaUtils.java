// Stand-in for the diagnostics agent client's helpers. The agent type is 0 on a device without
// the agent.
package dma;

import android.content.Context;

public final class DmaUtils {
    public static final String TAG = "DIAGMON_SDK";

    private DmaUtils() {
    }

    public static int getDmaType(Context context) {
        return 0;
    }
}

/*
 * Holds one shared Handler bound to the main looper for posting work.
 */
package preset.store;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThread {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}

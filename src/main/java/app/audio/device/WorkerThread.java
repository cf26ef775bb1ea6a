/*
 * Starts a HandlerThread when built; handler queues work to run in order on that background
 * thread.
 */
package app.audio.device;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerThread {
    public final Handler handler;

    public WorkerThread() {
        HandlerThread thread = new HandlerThread("WorkerExecutor");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        this.handler = handler;
    }
}

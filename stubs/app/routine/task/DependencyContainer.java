// Stand-in for the routines SDK's reply holder; kind 0 puts a summary into the request's extras
// and wakes the SDK thread waiting on lock.
package app.routine.task;

import android.os.Bundle;

public final class DependencyContainer {
    private final Bundle extras;
    private final Object lock;
    private final int kind;

    public DependencyContainer(Bundle extras, Object lock, int kind) {
        this.extras = extras;
        this.lock = lock;
        this.kind = kind;
    }

    public void setSummary(String summary) {
        extras.putString("summary", summary);
        synchronized (lock) {
            lock.notify();
        }
    }
}

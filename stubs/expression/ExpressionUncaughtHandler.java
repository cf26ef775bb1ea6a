// Stand-in for the diagnostics agent client's uncaught-exception handler: logs the crash, then
// hands it to the handler that was installed before.
package expression;

import android.content.Context;
import android.util.Log;

public final class ExpressionUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public ExpressionUncaughtHandler(Context context, Thread.UncaughtExceptionHandler previous, ExpressionConfig configuration) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("DIAGMON", "uncaught exception in " + t.getName(), e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}

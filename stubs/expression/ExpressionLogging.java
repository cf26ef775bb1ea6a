// Stand-in for the diagnostics agent client's global state: the configuration the app sets and
// whether uncaught-exception logging is on. With no agent on the device nothing is sent.
package expression;

import android.util.Log;

public final class ExpressionLogging {
    public static volatile ExpressionConfig configuration;
    public static volatile DefaultStyle configurationType = DefaultStyle.NONE;
    public static volatile boolean uncaughtLoggingEnabled;
    public static volatile Thread.UncaughtExceptionHandler defaultHandler;

    private ExpressionLogging() {
    }

    public static void applyConfiguration() {
        Log.i("DIAGMON", "configuration applied: " + configurationType);
    }
}

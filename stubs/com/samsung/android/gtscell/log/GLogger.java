// Stand-in for the settings-cell (gtscell) SDK's logger: writes to logcat at or above its level.
package com.samsung.android.gtscell.log;

import android.util.Log;

public final class GLogger {
    public enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private static final GLogger global = new GLogger();

    private volatile Level level = Level.INFO;

    public static GLogger getGlobal() {
        return global;
    }

    public GLogger setLevel(Level level) {
        this.level = level;
        return this;
    }

    public void debug(String msg) {
        if (level.compareTo(Level.DEBUG) <= 0) Log.d("GtsCell", msg);
    }
}

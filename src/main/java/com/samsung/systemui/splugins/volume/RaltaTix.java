/*
 * Plugin interface for the volume component, carrying its action string and packed version and
 * declaring init with two contexts and a dependency, plus start and stop.
 */
package com.samsung.systemui.splugins.volume;

import android.content.Context;

import com.samsung.systemui.splugins.SPlugin;
import com.samsung.systemui.splugins.annotations.ProvidesInterface;

@ProvidesInterface(action = RaltaTix.ACTION, version = RaltaTix.VERSION)
public interface RaltaTix extends SPlugin {
    String ACTION = "com.samsung.systemui.volume.PLUGIN";
    int MAJOR_VERSION = 3;
    int MINOR_VERSION = 0;
    /**
     * 3 * 1000 + 0 gives 3000, so a minor version up to 999 stays below the next major.
     */
    int VERSION = MAJOR_VERSION * 1000 + MINOR_VERSION;

    void init(Context context, Context pluginContext, RaltaTixDependency dependency);
    void start();
    void stop();
}

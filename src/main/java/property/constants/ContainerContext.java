package property.constants;

import android.os.Handler;
import android.os.Looper;

import app.raltatix.mode.ExtensionModel;

/**
 * State of one effect bar's particle layer: the render view it draws on, the particle effect's
 * name (RING_SPREAD, BLOB_SPREAD or BLOB_VANISH), the main-thread handler that posts follow-ups,
 * the timer that fires the bursts and the effect models they read.
 */
public class ContainerContext {
    public Object renderView;
    public Object effectType;
    public Object handler;
    public Object timer;
    public ExtensionModel renderConfig;

    public ContainerContext(Object renderView) {
        this.renderView = renderView;
        this.effectType = "BLOB_VANISH";
        this.handler = new Handler(Looper.getMainLooper());
        this.renderConfig = ExtensionModel.DEFAULT;
    }
}

package app.audio.device;

import app.common.LazyValue2;
import views.ViewFactory;

public abstract class AnalyticsHolder {
    /**
     * Static, so it is created once when this class is initialized and is shared by all callers.
     */
    public static final LazyValue2 analytics =
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.K(new ViewFactory(6));
}

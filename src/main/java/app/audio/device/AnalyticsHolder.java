/*
 * Holds one shared, lazily created value, built by a ViewFactory on first access.
 */
package app.audio.device;

import kotlin.Lazy;
import views.ViewFactory;

public abstract class AnalyticsHolder {
    public static final Lazy analytics =
            kotlin.LazyKt.lazy(new ViewFactory(6));
}

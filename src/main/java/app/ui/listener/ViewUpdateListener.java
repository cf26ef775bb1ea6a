package app.ui.listener;

import android.view.View;

/**
 * Receives the updated view together with the ColorTheme to use.
 */
public interface ViewUpdateListener {
    void onViewUpdated(View view, ColorTheme colorTheme);
}

package app.audio.device;

import android.content.Context;

/**
 * Tells which kind of screen the app is on: 0 for a phone-sized main screen, 1 for a large screen
 * (smallest width of 600 dp or more).
 */
public final class DisplayHelper {
    public final Context context;

    public DisplayHelper(Context context) {
        this.context = context;
    }

    public int getDisplayType() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
    }
}

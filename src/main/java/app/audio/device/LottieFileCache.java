package app.audio.device;

import android.content.Context;

/**
 * Holds a context for its users; converts dp to pixels with that context's density.
 */
public final class LottieFileCache {
    public Context context;

    public float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

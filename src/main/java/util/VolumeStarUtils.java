package util;

import android.content.Context;

/** Small resource helpers for the panel's rows. */
public final class VolumeStarUtils {

    private VolumeStarUtils() {
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}

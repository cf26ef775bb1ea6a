/*
 * Gives each seek-bar drawable variant a string key and a fallback drawable resource id, both read
 * through the two static getters.
 */
package app.audio.device;

import com.samsung.android.soundassistant.R;

public enum SeekBarDrawable {
    /**
     * Variants cover single and expanded bars and their blurred, unblurred and
     * reduced-transparency forms, plus circle and star drawables.
     */
    SINGLE_SEEK_BAR_PROGRESS("volume_seekbar_drawable", R.drawable.volume_seekbar_drawable),
    SINGLE_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY("volume_seekbar_drawable_reduce_transparency",
            R.drawable.volume_seekbar_drawable_reduce_transparency),
    EXPAND_SEEK_BAR_PROGRESS("volume_seekbar_drawable_expand",
            R.drawable.volume_seekbar_drawable_expand),
    EXPAND_SEEK_BAR_PROGRESS_BLUR("volume_seekbar_drawable_expand_blur",
            R.drawable.volume_seekbar_drawable_expand_blur),
    EXPAND_SEEK_BAR_PROGRESS_NO_BLUR("volume_seekbar_drawable_no_blur",
            R.drawable.volume_seekbar_drawable_no_blur),
    EXPAND_SEEK_BAR_PROGRESS_REDUCE_TRANSPARENCY("volume_seekbar_drawable_expand_reduce_transparency",
            R.drawable.volume_seekbar_drawable_expand_reduce_transparency),
    EXPAND_SEEK_BAR_CIRCLE_DRAWABLE_BLUR("volume_seekbar_circle_drawable_expand_blur",
            R.drawable.volume_seekbar_circle_drawable_expand_blur),
    EXPAND_SEEK_BAR_CIRCLE_DRAWABLE("volume_seekbar_circle_drawable_expand",
            R.drawable.volume_seekbar_circle_drawable_expand),
    EXPAND_STAR_CIRCLE_DRAWABLE_BLUR("volume_star_circle_drawable_expand_blur",
            R.drawable.volume_star_circle_drawable_expand_blur),
    EXPAND_STAR_CIRCLE_DRAWABLE("volume_star_circle_drawable_expand",
            R.drawable.volume_star_circle_drawable_expand),
    SINGLE_SEEK_BAR_BACKGROUND("volume_seekbar_bg",
            R.drawable.volume_seekbar_bg),
    SINGLE_SEEK_BAR_BACKGROUND_BLUR("volume_seekbar_bg_blur",
            R.drawable.volume_seekbar_bg_blur),
    SINGLE_SEEK_BAR_BACKGROUND_REDUCE_TRANSPARENCY("volume_seekbar_bg_reduce_transparency",
            R.drawable.volume_seekbar_bg_reduce_transparency),
    SINGLE_SEEK_BAR_DRAWABLE_BLUR("volume_star_seekbar_drawable_blur",
            R.drawable.volume_seekbar_drawable_blur),
    SINGLE_STAR_DRAWABLE_BLUR("volume_star_drawable_blur",
            R.drawable.volume_star_drawable_blur);

    /**
     * Stored exactly as given to the constructor and kept apart from the resource id; it is not
     * derived from the resource name.
     */
    private final String drawableKey;
    private final int defaultDrawable;

    /**
     * Static accessor that takes the constant as an argument; a null argument throws
     * NullPointerException.
     */
    public static int getDefaultDrawable(SeekBarDrawable drawable) {

        return drawable.defaultDrawable;
    }

    /**
     * Returns the key passed to the constructor for that constant; a null argument throws
     * NullPointerException.
     */
    public static String getDrawableKey(SeekBarDrawable drawable) {

        return drawable.drawableKey;
    }

    SeekBarDrawable(String drawableKey, int defaultDrawable) {
        this.drawableKey = drawableKey;
        this.defaultDrawable = defaultDrawable;
    }
}

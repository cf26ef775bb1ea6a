/*
 * Plain holder for an app icon drawable with its pixel size and start and end padding.
 */
package app.volume.animation;

import android.graphics.drawable.Drawable;

public final class AppIconInfo {
    public Drawable icon;
    public int height;
    public int paddingEnd;
    public int paddingStart;
    public int width;
}

/*
 * Positions a view group for a sideways display: run turns it a quarter turn, then shifts it so
 * its scaled height sits against half the given width, less the scaled offsets.
 */
package app.volume.dialog;

import android.view.View;
import android.view.ViewGroup;

public final class RotateViewRunnable implements Runnable {
    public final int rotation;
    public final ViewGroup view;
    public final int width;
    public final float scale;
    public final int offsetX;
    public final int offsetY;

    public RotateViewRunnable(int rotation, ViewGroup view, int width, float scale, int offsetX, int offsetY) {
        this.rotation = rotation;
        this.view = view;
        this.width = width;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void run() {
        // Rotation 0 gives 90 degrees; every other value gives 270.
        if (this.rotation == 0) {
            this.view.setRotation(90.0f);
        } else {
            this.view.setRotation(270.0f);
        }
        float width = this.width / 2.0f;
        // The height is read when run executes, so the shift depends on the view's current layout.
        float height = this.view.getHeight() / 2.0f;
        float f = this.scale;
        // For example, width 1000, height 200, scale 2 and offsetX 10 give 500 - 400 - 20 = 80.
        this.view.setTranslationX((width - (height * f)) - (this.offsetX * f));
        this.view.setTranslationY(-(this.offsetY * f));
    }
}

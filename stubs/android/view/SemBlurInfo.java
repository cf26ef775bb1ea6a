// Stand-in for the vendor blur description (android.view.SemBlurInfo) that the vendor's View
// method semSetBlurInfo takes: type 0 blurs what lies behind the view and tints it with a
// background colour, type 1 shows a given (screenshot) bitmap blurred.
package android.view;

import android.graphics.Bitmap;

public class SemBlurInfo {
    public final int type;
    public final int radius;
    public final Bitmap bitmap;
    public final int backgroundColor;
    public final float backgroundCornerRadius;
    public final int colorCurvePreset;

    private SemBlurInfo(Builder b) {
        type = b.type;
        radius = b.radius;
        bitmap = b.bitmap;
        backgroundColor = b.backgroundColor;
        backgroundCornerRadius = b.backgroundCornerRadius;
        colorCurvePreset = b.colorCurvePreset;
    }

    public static class Builder {
        private final int type;
        private int radius;
        private Bitmap bitmap;
        private int backgroundColor;
        private float backgroundCornerRadius;
        private int colorCurvePreset;

        public Builder(int type) {
            this.type = type;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setBackgroundCornerRadius(float radius) {
            this.backgroundCornerRadius = radius;
            return this;
        }

        public Builder setColorCurvePreset(int preset) {
            this.colorCurvePreset = preset;
            return this;
        }

        public SemBlurInfo build() {
            return new SemBlurInfo(this);
        }
    }
}

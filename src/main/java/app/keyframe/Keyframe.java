/*
 * Holds one animation segment between two values over a frame range and turns its start and end
 * frames into progress fractions of the owning composition's frame range. Both fractions are
 * computed lazily and cached, with Float.MIN_VALUE marking a field not yet computed. A keyframe
 * with no composition always reports the full 0 to 1 range.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import animation.ActionKey;

public class Keyframe {
    public final ActionKey composition;
    public Object endValue;
    public Float endFrame;
    public final Object startValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public float startValueFloat = -3987645.8f;
    public float endValueFloat = -3987645.8f;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(ActionKey composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Builds a constant keyframe with the same start and end value, no interpolator, no
     * composition and the widest frame range.
     */
    public Keyframe(Object value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public final float getEndProgress() {
        ActionKey composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            // A keyframe with no end frame runs to the end of the composition.
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // Worked example: composition frames 0 to 100, startFrame 25 and endFrame 75 give
                // 50 / 100 + 0.25 = 0.75.
                this.endProgress = ((this.endFrame - this.startFrame) / (composition.endFrame - composition.startFrame)) + getStartProgress();
            }
        }
        return this.endProgress;
    }

    public final float getStartProgress() {
        ActionKey composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // Offset of the start frame over the composition length; with the numbers above, 25 /
            // 100 = 0.25.
            this.startProgress = (this.startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
        }
        return this.startProgress;
    }

    public final boolean hasNoInterpolator() {
        return this.interpolator == null;
    }

    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}

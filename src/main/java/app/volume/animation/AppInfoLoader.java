package app.volume.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves the custom-look preview's frame to the animated "y" and keeps the hint centred on it,
 * inside the preview of the given height.
 */
public final class AppInfoLoader implements ValueAnimator.AnimatorUpdateListener {
    public final View frame;
    public final View hint;
    public final int previewHeight;

    public AppInfoLoader(View frame, View hint, int previewHeight) {
        this.frame = frame;
        this.hint = hint;
        this.previewHeight = previewHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float y = (Integer) animation.getAnimatedValue("y");
        this.frame.setY(y);
        float hintY = this.frame.getHeight() / 2 + y - this.hint.getHeight() / 2;
        if (hintY + this.hint.getHeight() > this.previewHeight) {
            hintY = this.previewHeight - this.hint.getHeight();
        }
        this.hint.setY(hintY < 0f ? 0f : hintY);
    }
}

package androidx.appcompat.animation;

import android.animation.ValueAnimator;
import android.view.View;

import app.effect.ripple.RadialRippleEffect;
import app.effect.ripple.SimpleRippleEffect;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

/**
 * Merged animator update listener; the case index picks the owner.
 */
public final class AnimatedValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final Object owner;

    public AnimatedValueUpdateListener(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (caseIndex) {
            case 5: {
                // The radial ripple's rings follow the animated value, redrawn each frame.
                RadialRippleEffect effect = (RadialRippleEffect) owner;
                effect.radiusScale = (Float) animation.getAnimatedValue();
                effect.renderView.invalidate();
                return;
            }
            case 6: {
                SimpleRippleEffect effect = (SimpleRippleEffect) owner;
                effect.radiusScale = (Float) animation.getAnimatedValue();
                effect.renderView.invalidate();
                return;
            }
            case 10: {
                // The theme thumbnail's check box pulses evenly: scaleY follows the animated scaleX.
                View thumbnailView = (View) owner;
                thumbnailView.findViewById(R.id.volume_theme_thumbnail_checkbox).setScaleY((Float) animation.getAnimatedValue());
                return;
            }
            case 12: {
                // The volume hint counts through the animated values.
                AdvancedVolumeStepPanelView panelView = (AdvancedVolumeStepPanelView) owner;
                panelView.volumeHint.setText(String.valueOf(animation.getAnimatedValue()));
                return;
            }
            default:
                return;
        }
    }
}

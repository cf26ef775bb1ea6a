package property.constants;

import android.animation.ValueAnimator;
import android.graphics.Point;

import equalizer.ui.FloatingButton;
import equalizer.ui.FloatingButtonController;

/**
 * Merged listener holder; the case index picks the owner.
 */
public class ClassRegistry implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final Object owner;

    public ClassRegistry(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (caseIndex) {
            case 18: {
                // Moves the handle along the snap path and lets the panel follow it.
                FloatingButtonController controller = (FloatingButtonController) owner;
                FloatingButton button = controller.button;
                Point point = controller.container.cachedPoint;
                if (button != null && point != null) {
                    button.updatePosition(point.x, point.y, false);
                    if (controller.panel != null) {
                        controller.panel.updateState(button);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}

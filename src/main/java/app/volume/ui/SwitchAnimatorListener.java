/*
 * Animator listener whose behavior is chosen by mode. Mode 0 treats target as an
 * IndividualVolumeAppsFragment, and any other mode treats it as a FloatingButtonController, so
 * mode and target must match or the cast throws ClassCastException. In mode 0 only animation start
 * acts, hiding the fragment's video placeholder if it exists. In the other modes, start clears the
 * button's touch listener and the panel's click listener, so neither fires while the animation
 * runs. End and cancel both report the new position and show the handle, so a cancelled animation
 * leaves the same state as a finished one.
 */
package app.volume.ui;

import android.animation.Animator;
import android.view.View;

import equalizer.ui.FloatingButton;
import equalizer.ui.FloatingButtonController;
import equalizer.ui.FloatingPanel;

public final class SwitchAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object target;

    public SwitchAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private final void onCancelIgnored(Animator animation) {

    }

    private final void onEndIgnored(Animator animation) {

    }

    private final void onRepeatIgnored(Animator animation) {

    }

    private final void onStartIgnored(Animator animation) {

    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 0:
                break;
            default:
                FloatingButtonController floatingButtonController = (FloatingButtonController) this.target;
                FloatingButtonController.sendPositionChanged(floatingButtonController);
                floatingButtonController.showHandle();
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                break;
            default:
                FloatingButtonController floatingButtonController = (FloatingButtonController) this.target;
                FloatingButtonController.sendPositionChanged(floatingButtonController);
                floatingButtonController.showHandle();
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Repeats are ignored in every mode.
        switch (this.mode) {
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0:
                IndividualVolumeAppsFragment individualVolumeAppsFragment = (IndividualVolumeAppsFragment) this.target;
                View view = individualVolumeAppsFragment.videoPlaceholder;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
            default:
                FloatingButtonController floatingButtonController = (FloatingButtonController) this.target;
                FloatingButton floatingButton = floatingButtonController.button;
                if (floatingButton != null) {
                    floatingButton.setTouchListener(null);
                }
                FloatingPanel floatingPanel = floatingButtonController.panel;
                if (floatingPanel != null) {
                    floatingPanel.panelLayout.setOnClickListener(null);
                    break;
                }
                break;
        }
    }
}

/*
 * Applies the end of a FloatingPanel animation, with the action chosen by the type fixed at
 * construction. Type 0 makes the panel invisible and clears hiding. Type 1 hides the panel without
 * animation, then posts a follow-up task. Type 2 clears animating and runs any hide that was
 * deferred while it animated. Any other type makes targetView invisible. Start only logs for type
 * 1, and repeat does nothing.
 */
package equalizer.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import app.volume.ui.TaskRunnable;

public final class MenuAnimationListener implements Animation.AnimationListener {
    public final int type;
    public final FloatingPanel owner;

    public MenuAnimationListener(FloatingPanel floatingPanel, int type) {
        this.type = type;
        this.owner = floatingPanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        FloatingPanel floatingPanel = this.owner;
        switch (this.type) {
            case 0:
                // Invisible, not gone; the panel may be shown again.
                floatingPanel.setPanelVisibility(View.INVISIBLE);
                // Clearing hiding here is what lets OverlayActionTask type 0 rebuild the panel
                // again, since that task returns early while hiding is true.
                floatingPanel.hiding = false;
                return;
            case 1:
                Log.d("j0", "mHideAnimSet:onAnimationEnd");
                floatingPanel.hide(false);
                // The follow-up runs on a later handler pass, after hide(false) has finished.
                floatingPanel.handler.post(new TaskRunnable(4, this));
                return;
            case 2:
                // animating is cleared before the check, so a hide requested mid-animation runs
                // once, as hide(true), and hidePending is then reset.
                floatingPanel.animating = false;
                if (floatingPanel.hidePending) {
                    floatingPanel.hide(true);
                    floatingPanel.hidePending = false;
                    return;
                }
                return;
            default:
                floatingPanel.targetView.setVisibility(View.INVISIBLE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        int type = this.type;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (type) {
            case 0:
                break;
            case 1:
                Log.d("j0", "mHideAnimSet:onAnimationStart");
                break;
            default:
                return;
        }
    }

    private void onPanelAnimationStart(Animation animation) {
    }

    private void onPanelAnimationRepeat(Animation animation) {
    }

    private void onHideAnimationRepeat(Animation animation) {
    }

    private void onShowAnimationStart(Animation animation) {
    }

    private void onShowAnimationRepeat(Animation animation) {
    }

    private void onTargetAnimationStart(Animation animation) {
    }

    private void onTargetAnimationRepeat(Animation animation) {
    }
}

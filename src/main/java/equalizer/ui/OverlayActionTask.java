/*
 * Runs one of three actions on a FloatingButtonController, chosen by the type given at
 * construction. Type 0 rebuilds the panel's removal target. It inflates the menu into panelLayout,
 * wires panelFrame, targetView and titleView, sets snapDistance by orientation, and attaches the
 * layout to the window once. It then marks the panel hiding and animating, makes it invisible and
 * schedules a follow-up 100 ms later. Type 1 stops the owning service. Other types move the button
 * to the path controller's current point and refresh the panel from it.
 */
package equalizer.ui;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.anim.PathController;
import app.audio.AppUtils;
import app.context.DisplayContextWrapper;
import app.motion.PointPath;
import app.volume.ui.TaskRunnable;

import com.samsung.android.soundassistant.R;

public final class OverlayActionTask implements Runnable {
    public final int type;
    public final FloatingButtonController owner;

    public OverlayActionTask(FloatingButtonController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Point point;
        switch (this.type) {
            case 0:
                FloatingPanel floatingPanel = this.owner.panel;
                if (floatingPanel != null) {
                    // A rebuild is skipped until the previous one's end-of-animation handler
                    // clears hiding.
                    if (floatingPanel.hiding) {
                        return;
                    }

                    LinearLayout linearLayout = floatingPanel.panelLayout;
                    // Old content is removed first, so repeated runs don't stack inflated copies
                    // in the layout.
                    linearLayout.removeAllViews();
                    floatingPanel.contentView = floatingPanel.inflater.inflate(R.layout.toolkit_top_menu, null);
                    final DisplayContextWrapper context = floatingPanel.themedContext;
                    // The content is a fixed 100 dp by 100 dp square, converted to pixels for this
                    // context.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 100.0), AppUtils.dpToPx(context, 100.0));
                    linearLayout.setGravity(Gravity.CENTER);
                    FrameLayout frameLayout = floatingPanel.contentView.findViewById(R.id.frame_remove);
                    floatingPanel.panelFrame = frameLayout;
                    floatingPanel.targetView = frameLayout.findViewById(R.id.red_circle_remove);
                    floatingPanel.titleView = floatingPanel.panelFrame.findViewById(R.id.tv_remove);
                    linearLayout.addView(floatingPanel.contentView, layoutParams);
                    Configuration configuration = context.getResources().getConfiguration();
                    // Portrait gets a 58 dp snap distance; any other orientation gets 52 dp.
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        floatingPanel.snapDistance = AppUtils.dpToPx(context, 58.0);
                    } else {
                        floatingPanel.snapDistance = AppUtils.dpToPx(context, 52.0);
                    }
                    try {
                        // attached keeps the layout from being added to the window twice. If
                        // adding throws, the flag is reset and the method returns before hiding is
                        // set, so a later run can try to attach again.
                        if (!floatingPanel.attached) {
                            ViewOverlayManager overlayManager = ViewOverlayManager.getInstance(context);
                            WindowManager.LayoutParams windowParams = floatingPanel.windowParams;
                            linearLayout.setTag("SoundAssistant Top Menu");
                            overlayManager.addView(linearLayout, windowParams);
                            floatingPanel.attached = true;
                            Log.d("j0", "addViewToWindow");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        floatingPanel.attached = false;
                        return;
                    }
                    // hiding and animating are set before the delayed task, so further type 0 runs
                    // are ignored until the animation ends.
                    floatingPanel.hiding = true;
                    floatingPanel.animating = true;
                    floatingPanel.setPanelVisibility(View.INVISIBLE);
                    floatingPanel.handler.postDelayed(new TaskRunnable(3, floatingPanel), 100L);
                }
                return;
            case 1:
                Service service = this.owner.service;
                // With no service there is nothing to stop.
                if (service == null) {
                    return;
                }
                service.stopSelf();
                return;
            default:
                FloatingButton floatingButton = this.owner.button;
                if (floatingButton != null) {
                    PathController pathController = this.owner.container;
                    // The running animator's cachedPoint is used mid-animation. With no animator,
                    // or one that has stopped, the path's last point is used, truncated to int:
                    // (120.7, 340.2) gives (120, 340).
                    if (pathController.animator != null) {
                        boolean isRunning = ((ValueAnimator) pathController.animator).isRunning();
                        Object cachedPoint = pathController.cachedPoint;
                        if (!isRunning) {
                            point = new Point((int) ((PointF) ((PointPath) pathController.points).getLast()).x, (int) ((PointF) ((PointPath) pathController.points).getLast()).y);
                        } else {
                            point = (Point) cachedPoint;
                        }
                    } else {
                        point = new Point((int) ((PointF) ((PointPath) pathController.points).getLast()).x, (int) ((PointF) ((PointPath) pathController.points).getLast()).y);
                    }
                    // The panel, if present, is refreshed after the button moves, so it reads the
                    // new position.
                    floatingButton.updatePosition(point.x, point.y, true);
                    FloatingPanel floatingPanel2 = this.owner.panel;
                    if (floatingPanel2 != null) {
                        floatingPanel2.updateState(this.owner.button);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

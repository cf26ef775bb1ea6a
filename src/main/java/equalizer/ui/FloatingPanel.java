/*
 * Overlay panel whose touch handling and hide logic drive a drag-to-remove target. updateState
 * receives the dragged FloatingButton, measures the on-screen distance between its handle centre
 * and targetView's centre, and moves state through OUT, REMOVE_IN, REMOVE and REMOVE_OUT. It
 * starts a pulse or a fade on the target at each crossing and stores the latest decision in
 * pendingState. hide later reads pendingState to choose between a plain close and a longer
 * drop-confirm sequence, with MenuAnimationListener callbacks handling the ends of the animations.
 * removeFromWindow detaches the layout from the overlay manager while it is recorded as attached.
 */
package equalizer.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.context.DisplayContextWrapper;
import app.device.DeviceUtils;

public final class FloatingPanel implements View.OnTouchListener {
    public FrameLayout panelFrame;
    public View contentView;
    public View targetView;
    public View titleView;
    /**
     * Largest centre-to-centre distance, in pixels, at which the handle counts as over the target;
     * the comparison includes this value.
     */
    public int snapDistance;
    public final LayoutInflater inflater;
    public AnimationSet openSet;
    public AnimationSet closeSet;
    public AnimationSet fadeSet;
    public AlphaAnimation closeAlpha;
    public ScaleAnimation closeScale;
    public AlphaAnimation fadeOutAnimation;
    public ScaleAnimation shrinkAnimation;
    public final Handler handler;
    public AnimationSet pulseSet;
    public AlphaAnimation pulseAlpha;
    public ScaleAnimation pulseScaleUp;
    public ScaleAnimation settleScaleAnimation;
    public final LinearLayout panelLayout;
    public AlphaAnimation hideAlpha;
    public ScaleAnimation hideScale;
    public final DisplayContextWrapper themedContext;
    /**
     * Cleared by the immediate, non-animated hide paths.
     */
    public boolean hiding = false;
    /**
     * While true, hide only records hidePending and returns without hiding.
     */
    public boolean animating = false;
    public boolean hidePending;
    /**
     * Guards removeFromWindow, so removal is attempted only while this is true; it is cleared even
     * when removal throws.
     */
    public boolean attached = false;
    /**
     * Decision of the last updateState, REMOVE or OUT; it stays null until the first update, and a
     * null value makes hide take its immediate path.
     */
    public HandleDropAction pendingState = null;
    /**
     * Starts at OUT in the constructor and changes only in updateState.
     */
    public RemoveState state;
    public final WindowManager.LayoutParams windowParams;
    public static final int INITIAL_STATE = 0;

    /**
     * The inflater and the root layout are built from the display-bound wrapper, not from the raw
     * context.
     */
    public FloatingPanel(Context context) {
        DisplayContextWrapper dcw = new DisplayContextWrapper(context, DeviceUtils.getDisplay(context));
        this.themedContext = dcw;
        this.inflater = (LayoutInflater) dcw.getSystemService("layout_inflater");
        // A no-argument Handler binds to the calling thread's Looper, so the constructor must run
        // on a thread that has one.
        this.handler = new Handler();
        LinearLayout linearLayout = new LinearLayout(dcw);
        this.panelLayout = linearLayout;
        linearLayout.setOnTouchListener(this);
        this.state = RemoveState.OUT;
        // Full width, content height, an application overlay window with a translucent pixel
        // format, centred by the gravity set below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 17105704, PixelFormat.TRANSLUCENT);
        this.windowParams = layoutParams;
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Without animation the panel goes straight to INVISIBLE and hiding is cleared. With
     * animation, pendingState picks the path: REMOVE plays the drop-confirm sequence and OUT plays
     * the plain close.
     */
    public final void hide(boolean doAnim) {
        Log.d("j0", "hide");
        // A hide requested while animating is remembered and handled later
        if (this.animating) {
            this.hidePending = true;
            return;
        }
        if (!doAnim) {
            setPanelVisibility(View.INVISIBLE);
            this.hiding = false;
            return;
        }
        HandleDropAction action = this.pendingState;
        // Drop-confirm timing: after 100 ms the title fades over 233 ms, and the target fades from
        // 0.4 and shrinks to 75% over 333 ms, ending by 433 ms. The panel close then starts at 600
        // ms, and listener mode 1 handles its end.
        if (action == HandleDropAction.REMOVE) {
            AlphaAnimation titleFade = new AlphaAnimation(1.0f, 0.0f);
            titleFade.setStartOffset(100L);
            titleFade.setFillEnabled(true);
            titleFade.setFillAfter(true);
            titleFade.setDuration(233L);
            titleFade.setInterpolator(new AccelerateDecelerateInterpolator());
            this.titleView.startAnimation(titleFade);
            AnimationSet shrinkSet = new AnimationSet(false);
            shrinkSet.setFillEnabled(true);
            shrinkSet.setFillAfter(true);
            AlphaAnimation alphaOut = new AlphaAnimation(0.4f, 0.0f);
            alphaOut.setStartOffset(100L);
            alphaOut.setFillEnabled(true);
            alphaOut.setFillAfter(true);
            alphaOut.setDuration(333L);
            alphaOut.setInterpolator(new AccelerateDecelerateInterpolator());
            // Scale pivots are absolute pixels at the target's centre, taken from its current
            // width and height.
            ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, this.targetView.getWidth() * 0.5f,
                    this.targetView.getHeight() * 0.5f);
            scaleDown.setStartOffset(100L);
            scaleDown.setFillEnabled(true);
            scaleDown.setFillAfter(true);
            scaleDown.setDuration(333L);
            scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
            shrinkSet.addAnimation(alphaOut);
            shrinkSet.addAnimation(scaleDown);
            this.targetView.startAnimation(shrinkSet);
            // prepareCloseAnimation builds a new closeSet on every call, so the offset and
            // listener set here apply only to this run.
            prepareCloseAnimation();
            this.closeSet.setStartOffset(600L);
            this.closeSet.setAnimationListener(new MenuAnimationListener(this, 1));
            this.panelFrame.startAnimation(this.closeSet);
            return;
        }
        // A pendingState that is neither REMOVE nor OUT, that is null before the first
        // updateState, hides at once without animation.
        if (action != HandleDropAction.OUT) {
            setPanelVisibility(View.INVISIBLE);
            this.hiding = false;
        } else {
            prepareCloseAnimation();
            this.closeSet.setAnimationListener(new MenuAnimationListener(this, 0));
            this.panelFrame.startAnimation(this.closeSet);
        }
    }

    /**
     * Builds a 267 ms fade to transparent together with a scale to zero. If panelFrame has not
     * been laid out, its size is 0 and the pivot falls at its top-left corner.
     */
    public final void prepareCloseAnimation() {
        this.closeSet = new AnimationSet(false);
        this.closeSet.setInterpolator(new LinearInterpolator());
        this.closeAlpha = new AlphaAnimation(1.0f, 0.0f);
        this.closeAlpha.setDuration(267L);
        this.closeAlpha.setInterpolator(new LinearInterpolator());
        // Pivot is half the width and 40% of the height; for example, a 400 by 500 frame pivots at
        // (200, 200).
        this.closeScale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, this.panelFrame.getWidth() * 0.5f,
                this.panelFrame.getHeight() * 0.4f);
        this.closeScale.setDuration(267L);
        this.closeScale.setInterpolator(new AccelerateDecelerateInterpolator());
        this.closeSet.addAnimation(this.closeAlpha);
        this.closeSet.addAnimation(this.closeScale);
    }

    /**
     * Removes the layout through the shared overlay manager. An exception is logged and still
     * marks the panel as detached, so later calls do not try the removal again.
     */
    public final void removeFromWindow() {
        try {
            if (this.attached) {
                Log.d("j0", "removeViewFromWindow");
                ViewOverlayManager.getInstance(this.themedContext).removeView(this.panelLayout);
                this.attached = false;
            }
        } catch (Exception e) {
            this.attached = false;
            Log.d("j0", "removeViewFromWindow exception");
        }
    }

    public final void updateState(FloatingButton anchor) {
        View target = this.targetView;
        // With no target view the decision is always OUT, and state is left as it was.
        if (target == null) {
            this.pendingState = HandleDropAction.OUT;
            return;
        }
        HandleDropAction nextAction = HandleDropAction.OUT;
        View anchorView = anchor.handleView;
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        // Both centres are built from on-screen positions plus half the view size, so they are
        // compared in the same screen coordinates.
        PointF anchorCenter = new PointF(anchorLocation[0] + (anchorView.getWidth() * 0.5f), anchorLocation[1] + (anchorView.getHeight() * 0.5f));
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        PointF targetCenter = new PointF(targetLocation[0] + (target.getWidth() * 0.5f), targetLocation[1] + (target.getHeight() * 0.5f));
        // The anchor counts as dropped on the target when the centres are close enough
        float dx = anchorCenter.x - targetCenter.x;
        float dy = anchorCenter.y - targetCenter.y;
        // The distance is truncated to an int before the compare. For example, a handle centre at
        // (100, 100) and a target centre at (130, 140) give sqrt(900 + 1600) = 50, which means
        // REMOVE when snapDistance is 50 or more.
        int distance = (int) Math.sqrt(dy * dy + dx * dx);
        if (distance <= this.snapDistance) {
            nextAction = HandleDropAction.REMOVE;
        }
        // From REMOVE_IN or REMOVE, staying close gives REMOVE and moving away gives REMOVE_OUT;
        // from REMOVE_OUT or OUT, staying away gives OUT and coming close gives REMOVE_IN. The two
        // crossing states therefore last for exactly one update.
        switch (this.state) {
            case REMOVE_IN:
            case REMOVE:
                if (nextAction == HandleDropAction.OUT) {
                    this.state = RemoveState.REMOVE_OUT;
                }
                if (nextAction == HandleDropAction.REMOVE) {
                    this.state = RemoveState.REMOVE;
                }
                break;
            case REMOVE_OUT:
            case OUT:
                if (nextAction == HandleDropAction.OUT) {
                    this.state = RemoveState.OUT;
                }
                if (nextAction == HandleDropAction.REMOVE) {
                    this.state = RemoveState.REMOVE_IN;
                }
                break;
        }
        // Animations start only in the crossing states, so each crossing of the threshold starts
        // one pulse or one fade; REMOVE itself starts nothing.
        switch (this.state) {
            case REMOVE_IN:
                // Enter pulse: the alpha rises to 0.4 over 233 ms while the scale goes from 75% to
                // 107% in 116 ms and settles back to 100% in the next 116 ms.
                this.targetView.setVisibility(View.VISIBLE);
                this.pulseSet = new AnimationSet(true);
                this.pulseSet.setInterpolator(new AccelerateDecelerateInterpolator());
                this.pulseAlpha = new AlphaAnimation(0.0f, 0.4f);
                this.pulseAlpha.setDuration(233L);
                this.pulseScaleUp = new ScaleAnimation(0.75f, 1.07f, 0.75f, 1.07f, this.targetView.getWidth() * 0.5f,
                        this.targetView.getHeight() * 0.5f);
                this.pulseScaleUp.setDuration(116L);
                this.settleScaleAnimation = new ScaleAnimation(1.07f, 1.0f, 1.07f, 1.0f, this.targetView.getWidth() * 0.5f,
                        this.targetView.getHeight() * 0.5f);
                this.settleScaleAnimation.setDuration(116L);
                this.settleScaleAnimation.setStartOffset(116L);
                this.pulseSet.addAnimation(this.pulseAlpha);
                this.pulseSet.addAnimation(this.pulseScaleUp);
                this.pulseSet.addAnimation(this.settleScaleAnimation);
                this.targetView.startAnimation(this.pulseSet);
                break;
            case REMOVE_OUT:
                // Exit: the target fades out and shrinks to 75% over 333 ms, and listener mode 3
                // runs at the end.
                this.fadeSet = new AnimationSet(true);
                this.fadeSet.setInterpolator(new AccelerateDecelerateInterpolator());
                this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                this.fadeOutAnimation.setDuration(333L);
                this.shrinkAnimation = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, this.targetView.getWidth() * 0.5f,
                        this.targetView.getHeight() * 0.5f);
                this.shrinkAnimation.setDuration(333L);
                this.fadeSet.addAnimation(this.fadeOutAnimation);
                this.fadeSet.addAnimation(this.shrinkAnimation);
                this.fadeSet.setAnimationListener(new MenuAnimationListener(this, 3));
                this.targetView.startAnimation(this.fadeSet);
                break;
            case OUT:
                // In OUT the target is hidden only when it has no animation or its animation has
                // ended, so a running exit fade is not cut short.
                if (this.targetView.getVisibility() == View.VISIBLE) {
                    if (this.targetView.getAnimation() != null) {
                        if (this.targetView.getAnimation().hasEnded()) {
                            this.targetView.setVisibility(View.INVISIBLE);
                            break;
                        }
                    } else {
                        this.targetView.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
        }
        // Stored after the transition, so hide acts on the decision from the most recent update.
        this.pendingState = nextAction;
    }

    public final void setPanelVisibility(int visibility) {
        if (this.panelLayout != null) {
            this.panelLayout.setVisibility(visibility);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Actions 0, 1, 2 and 4 are down, up, move and outside, and each one requests an animated
        // hide; returning false leaves the event unconsumed.
        if (action == 0 || action == 1 || action == 2 || action == 4) {
            hide(true);
        }
        return false;
    }
}

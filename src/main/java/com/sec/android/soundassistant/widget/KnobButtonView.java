/*
 * Draws a rotary knob and turns finger drags into stepped rotation. It shows nine tick circles 30
 * degrees apart over a 0 to 240 range, a filled pointer at the current angle and a filled
 * indicator on the selected tick. The touch listener set up in initialize moves angle by a
 * speed-dependent step. Meanwhile snapTarget moves targetAngle and tickIndex one tick at a time,
 * and ReleaseHandler reports each new tick. On release the angle is either left in place or
 * animated by AnimationHandler through animateStep to the nearest tick, and every result reaches
 * the single KnobListener through notifyListener as a mode and an angle.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.samsung.systemui.volumestar.util.ColorTheme;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import t5.ColorIds;
import t5.DimenIds;

public class KnobButtonView
        extends AppCompatImageView {
    /**
     * The view's own enabled flag, kept beside View's. While it is false, touches are ignored and
     * the paint is dimmed; setAngle turns it back on.
     */
    private boolean enabled = true;

    /**
     * Sends tick-change reports on the looper of the thread that built the view. The view is held
     * weakly, so queued messages do not keep a detached view alive.
     */
    private static class ReleaseHandler
            extends Handler {
        private final WeakReference<KnobButtonView> viewRef;

        public ReleaseHandler(KnobButtonView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Any message, whatever its what code, reports the current targetAngle with mode 2.
         */
        @Override
        public void handleMessage(Message msg) {
            ((KnobButtonView) this.viewRef.get()).notifyFinished();
        }
    }

    /**
     * Drives the release animation: each message runs one animateStep, which posts the next
     * message 16 ms later until the target is reached.
     */
    private static class AnimationHandler extends Handler {
        private final WeakReference<KnobButtonView> viewRef;

        public AnimationHandler(KnobButtonView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ((KnobButtonView) this.viewRef.get()).animateStep();
        }
    }

    public static interface KnobListener {
        /**
         * mode carries MotionEvent action codes: 0 when an animation ends off target, 1 on release
         * or a settled animation, and 2 for each tick crossed while dragging. angle is in knob
         * degrees, 0 to 240.
         */
        void onKnobChanged(int mode, float angle);
    }

    /**
     * These are read from dimension resources as field initializers, which run before the
     * constructor body, so initialize can already use them to place the ticks.
     */
    private final int knobWidth = getResources().getDimensionPixelSize(DimenIds.KNOB_WIDTH);
    private final int knobHeight = getResources().getDimensionPixelSize(DimenIds.KNOB_HEIGHT);
    private final float pointerSize = getResources().getDimensionPixelSize(DimenIds.POINTER_SIZE);
    private final float pointerRadius = getResources().getDimensionPixelSize(DimenIds.POINTER_RADIUS);
    private final float indicatorSize = getResources().getDimensionPixelSize(DimenIds.INDICATOR_SIZE);
    private final float tickSize = getResources().getDimensionPixelSize(DimenIds.TICK_SIZE);
    private final float tickRadius = getResources().getDimensionPixelSize(DimenIds.TICK_RADIUS);

    /**
     * Degrees added to angle per processed move event. The step is picked by comparing finger
     * speed, in pixels per move event, against the matching limits below; initialize swaps in
     * other values on small displays.
     */
    private float smallStep = 2.0F;
    private float mediumStep = 3.0F;
    private float largeStep = 4.0F;
    private float xLargeStep = 6.0F;
    private float maxStep = 8.5F;
    private float smallSpeedLimit = 7.0F;
    private float mediumSpeedLimit = 8.0F;
    private float largeSpeedLimit = 12.0F;
    private float xLargeSpeedLimit = 17.0F;
    private float currentStep = 4.0F;

    /**
     * angle is where the pointer is drawn and targetAngle is the last reported tick; both run 0 to
     * 240, with 120 at the top. lastTouchAngle is the finger's screen angle, 0 to 360, at the last
     * processed move.
     */
    private float angle = 120.0F;
    private float targetAngle = 120.0F;
    private float lastTouchAngle = 0.0F;

    private float lastTouchX;

    private float lastTouchY;

    private Paint fillPaint = null;
    private Paint strokePaint = null;

    private KnobListener knobListener;
    private final AnimationHandler animationHandler = new AnimationHandler(this);
    private final ReleaseHandler releaseHandler = new ReleaseHandler(this);
    /**
     * direction is +1, -1 or 0, taken from the sign of the finger's angular change over the last
     * processed move.
     */
    private ColorTheme colorTheme = null; private int direction = 0;
    /**
     * Release animation state; while animating is true, every touch is ignored. The Float objects
     * are compared with equals, which compares their values.
     */
    private Float animationStart = Float.valueOf(0.0F); private Float animationTarget = Float.valueOf(0.0F); private boolean animating = false;

    private float fingerSpeed = 0.0F;
    /**
     * Index into tickPoints of the highlighted tick, which is the angle divided by 30, so 0 to 8.
     */
    private int tickIndex;
    private Point[] tickPoints = null;
    /**
     * Per-move finger travel in pixels since ACTION_DOWN, trimmed to at most four entries once
     * sampling starts.
     */
    private ArrayList<Float> speedHistory = null;

    public KnobButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Runs once per AnimationHandler message and moves animationStart by smallStep toward
     * animationTarget, jumping onto the target once the whole-degree gap is at most smallStep. For
     * example, 137 to 150 with step 2 goes 139, 141 ... 149, then 150. The next message finds the
     * two equal, stops posting and reports mode 0 if the angle differs from targetAngle, otherwise
     * mode 1.
     */
    private void animateStep() {
        if (!this.animationStart.equals(this.animationTarget)) {
            this.animationStart = Float.valueOf((this.animationStart.floatValue() > this.animationTarget.floatValue()) ? (this.animationStart.floatValue() - this.smallStep) : (this.animationStart.floatValue() + this.smallStep));
            if ((int) Math.abs(this.animationStart.floatValue() - this.animationTarget.floatValue()) <= this.smallStep)
                this.animationStart = this.animationTarget;
            this.angle = this.animationStart.floatValue();
            invalidate();
            this.animationHandler.sendEmptyMessageDelayed(0, 16L);
        } else {
            this.angle = this.animationStart.floatValue();
            this.animationHandler.removeMessages(0);
            if (Float.compare(this.targetAngle, this.angle) != 0) {
                notifyListener(MotionEvent.ACTION_DOWN, this.angle);
            } else {
                notifyListener(MotionEvent.ACTION_UP, this.angle);
            }
            // The cast applies to the assignment, so targetAngle becomes angle and tickIndex
            // becomes its whole number of 30-degree ticks; for example, 150 gives 5.
            this.tickIndex = (int) (this.targetAngle = this.angle) / 30;
            this.animating = false;
            invalidate();
        }
    }

    /**
     * Ticks use the stroke paint, so they are drawn as outlines, unlike the filled pointer and
     * indicator.
     */
    private void drawTicks(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            Point point = this.tickPoints[i];
            canvas.drawCircle(point.x, point.y, this.tickSize * 0.5F, this.strokePaint);
        }
    }

    void initialize(Context context) {
        // Consumes every generic motion event, such as hover or mouse scroll, so none of them
        // reaches other handlers.
        setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Places ticks at knob angles 0, 30 ... 240. pointOnCircle maps 0 to the lower left, 120
        // to the top and 240 to the lower right.
        this.tickPoints = new Point[9];
        for (int i = 0; i < 9; i++) {
            this.tickPoints[i] = pointOnCircle(i * 30, this.tickRadius);
        }

        Point displaySize = new Point();
        displaySize.x = context.getResources().getDisplayMetrics().widthPixels;
        displaySize.y = context.getResources().getDisplayMetrics().heightPixels;

        // If either screen side is 1024 pixels or less, a slower finger already counts as fast and
        // the upper steps are larger.
        if (displaySize.x <= 1024 || displaySize.y <= 1024) {
            this.smallSpeedLimit = 3.0F;
            this.mediumSpeedLimit = 4.0F;
            this.largeSpeedLimit = 6.0F;
            this.xLargeSpeedLimit = 11.0F;
            this.smallStep = 2.0F;
            this.mediumStep = 3.0F;
            this.largeStep = 7.0F;
            this.xLargeStep = 8.0F;
            this.maxStep = 9.0F;
        }

        this.speedHistory = new ArrayList<>();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);

        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2.0F);
        this.strokePaint.setAntiAlias(true);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are consumed without effect when semGetMyUserId is not 0, when no
                // listener is set, when the knob is disabled or while an animation runs.
                if (UserHandle.semGetMyUserId() != 0) {
                    return true;
                }

                if (KnobButtonView.this.knobListener == null) {
                    return true;
                }

                if (!KnobButtonView.this.enabled) {
                    return true;
                }

                if (KnobButtonView.this.animating) {
                    return true;
                }

                int action = event.getAction() & 0xFF;
                switch (action) {
                    default:
                        return true;
                    case 0:
                        // Keeps scrolling parents from taking over the drag; ACTION_UP releases
                        // this again.
                        KnobButtonView.this.getParent().requestDisallowInterceptTouchEvent(true);
                        Log.d("KnobButtonView", "ACTION_DOWN");
                        KnobButtonView.this.lastTouchX = event.getX(0);
                        KnobButtonView.this.lastTouchY = event.getY(0);
                        KnobButtonView.this.lastTouchAngle = KnobButtonView.this.touchAngle(KnobButtonView.this.lastTouchX, KnobButtonView.this.lastTouchY);

                        // Each new gesture starts its speed sampling from scratch.
                        KnobButtonView.this.speedHistory.clear();

                        return true;
                    case 2: {
                        float x = event.getX(0);
                        float y = event.getY(0);
                        float dx = x - KnobButtonView.this.lastTouchX;
                        float dy = y - KnobButtonView.this.lastTouchY;
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        // Each move records the straight-line distance since the previous event,
                        // so speed is measured in pixels per move event.
                        KnobButtonView.this.speedHistory.add(Float.valueOf(distance));
                        KnobButtonView.this.lastTouchX = x;
                        KnobButtonView.this.lastTouchY = y;
                        // Nothing turns until five samples exist. Removing index 2 leaves four, so
                        // from then on every move is processed.
                        if (KnobButtonView.this.speedHistory.size() >= 5) {
                            // The finger speed is taken from a sample in the middle of the recent moves
                            KnobButtonView.this.fingerSpeed = KnobButtonView.this.speedHistory.get(2);
                            KnobButtonView.this.speedHistory.remove(2);
                            // A slow move changes nothing and leaves lastTouchAngle as it was,
                            // although lastTouchX and lastTouchY have already moved on.
                            if (KnobButtonView.this.fingerSpeed < 2.0F) {
                                return true;
                            }
                            // Example on a large display: a speed of 9 fails the 7 and 8 limits
                            // but passes 12, which gives largeStep, 4 degrees.
                            if (KnobButtonView.this.fingerSpeed < KnobButtonView.this.smallSpeedLimit) {
                                KnobButtonView.this.currentStep = KnobButtonView.this.smallStep;
                            } else if (KnobButtonView.this.fingerSpeed < KnobButtonView.this.mediumSpeedLimit) {
                                KnobButtonView.this.currentStep = KnobButtonView.this.mediumStep;
                            } else if (KnobButtonView.this.fingerSpeed < KnobButtonView.this.largeSpeedLimit) {
                                KnobButtonView.this.currentStep = KnobButtonView.this.largeStep;
                            } else if (KnobButtonView.this.fingerSpeed < KnobButtonView.this.xLargeSpeedLimit) {
                                KnobButtonView.this.currentStep = KnobButtonView.this.xLargeStep;
                            } else {
                                KnobButtonView.this.currentStep = KnobButtonView.this.maxStep;
                            }
                            float newAngle = KnobButtonView.this.touchAngle(x, y);
                            float angleDelta = newAngle - KnobButtonView.this.lastTouchAngle;
                            KnobButtonView.this.lastTouchAngle = newAngle;
                            double delta = angleDelta;
                            // Only the sign of the finger's angular change is used, with a dead
                            // band under 0.89 degrees. The step size comes from speed, not from
                            // how far the finger turned.
                            if (delta >= 0.89) {
                                KnobButtonView.this.direction = 1;
                            } else if (delta <= -0.89) {
                                KnobButtonView.this.direction = -1;
                            } else {
                                KnobButtonView.this.direction = 0;
                            }
                            KnobButtonView.this.angle = KnobButtonView.this.angle + KnobButtonView.this.currentStep * KnobButtonView.this.direction;
                            // Clamps the angle to the tick range, 0 to 240.
                            if (0.0F > KnobButtonView.this.angle) {
                                KnobButtonView.this.angle = 0.0F;
                            }
                            if (240.0F < KnobButtonView.this.angle) {
                                KnobButtonView.this.angle = 240.0F;
                            }
                            // Once the pointer is a full 30 degrees from the reported tick, the
                            // next tick is reported through a queued message rather than directly.
                            if (KnobButtonView.this.snapTarget()) {
                                KnobButtonView.this.releaseHandler.sendEmptyMessage(0);
                            }
                            KnobButtonView.this.invalidate();
                        }
                        return true;
                    }
                    case 1: {
                        KnobButtonView.this.getParent().requestDisallowInterceptTouchEvent(false);
                        Log.d("KnobButtonView", "fingerSpeed2: " + KnobButtonView.this.fingerSpeed);
                        Log.d("KnobButtonView", "mDirection == DIRECTION_n ");
                        // Snap to the nearest 30 degree step
                        int nearest;
                        // Rounds to the nearest tick using the whole-degree remainder: 137 has
                        // remainder 17 and goes to 150, while 135.9 has remainder 15 and goes to
                        // 120. The result is kept within 0 to 240.
                        if ((int) (KnobButtonView.this.angle % 30.0F) > 15.0D) {
                            nearest = (int) ((int) (KnobButtonView.this.angle / 30.0F) * 30.0F + 30.0F);
                            nearest = (nearest > 240.0F) ? 240 : nearest;
                        } else {
                            nearest = (int) ((int) (KnobButtonView.this.angle / 30.0F) * 30.0F);
                            nearest = (nearest < 0.0F) ? 0 : nearest;
                        }
                        // Within three degrees of the tick, the pointer stays where it is and only
                        // the target, the indicator and an ACTION_UP report change.
                        if (!KnobButtonView.this.isInSnapZone(nearest)) {
                            KnobButtonView.this.targetAngle = nearest;
                            KnobButtonView.this.tickIndex = (int) KnobButtonView.this.targetAngle / 30;
                            KnobButtonView.this.invalidate();
                            KnobButtonView.this.notifyListener(action, KnobButtonView.this.targetAngle);
                            return true;
                        }
                        // Animate the pointer towards the snap point
                        KnobButtonView.this.animationStart = Float.valueOf(KnobButtonView.this.angle);
                        KnobButtonView.this.animationTarget = Float.valueOf((float) nearest);
                        KnobButtonView.this.animating = true;
                        KnobButtonView.this.animationHandler.sendEmptyMessage(0);
                        KnobButtonView.this.notifyListener(action, KnobButtonView.this.targetAngle);
                        KnobButtonView.this.invalidate();
                        break;
                    }
                }
                KnobButtonView.this.speedHistory.clear();
                return true;
            }
        });
    }

    /**
     * Returns true when the whole-degree gap between snappoint and angle is 4 or more in either
     * direction. A gap of 10 or more returns early, and below 10 the remainder by 10 is the gap
     * itself; for example, angle 147 and snappoint 150 give a gap of 3 and false.
     */
    private boolean isInSnapZone(int snappoint) {
        int diff = (int) (snappoint - this.angle);
        if (diff < 0) {
            int absDiff = Math.abs(diff);
            if (absDiff >= 10) {
                return true;
            }
            return (absDiff % 10 > 3);
        }
        if (diff >= 10) {
            return true;
        }
        return (diff % 10 > 3);
    }

    /**
     * Moves targetAngle one tick toward angle once the two are at least 30 degrees apart, updates
     * tickIndex and returns true. For example, target 120 and angle 150 make the target 150; at
     * most one tick moves per call.
     */
    private boolean snapTarget() {
        float diff = Math.abs(this.angle - this.targetAngle);
        if (this.targetAngle > this.angle) {
            if (diff >= 30.0F) {
                this.targetAngle -= 30.0F;
            } else {
                return false;
            }
        } else if (diff >= 30.0F) {
            this.targetAngle += 30.0F;
        } else {
            return false;
        }
        this.tickIndex = (int) this.targetAngle / 30;
        return true;
    }

    /**
     * Converts a knob angle to pixel coordinates around the knob centre. The angle is shifted by
     * -210 degrees so that knob 0 sits at screen 150 degrees, and since y grows downward, knob 120
     * lands at screen -90 degrees, straight up. Coordinates are truncated to whole pixels.
     */
    private Point pointOnCircle(float normalizedAngle, double r) {
        Point p = new Point();
        double cx = (this.knobWidth * 0.5F);
        double cy = (this.knobHeight * 0.5F);
        double degreeAngle = normalizedAngle - 210.0F;
        double radianAngle = degreeAngle * 0.017453292519943295D;
        double x = cx + Math.cos(radianAngle) * r;
        double y = cy + Math.sin(radianAngle) * r;
        p.x = (int) x;
        p.y = (int) y;
        return p;
    }

    /**
     * Returns the screen angle of a touch point around the knob centre, in degrees. It is 0 at the
     * right and grows clockwise because y points down, and atan2's range is mapped into 0 to 360.
     */
    private float touchAngle(float x, float y) {
        float centerX = this.knobWidth * 0.5F;
        float centerY = this.knobHeight * 0.5F;
        float dx = x - centerX;
        float dy = y - centerY;
        float len = (float) Math.sqrt((dx * dx + dy * dy));
        float radianAngle = (float) Math.atan2((dy / len), (dx / len));
        float degreeAngle = radianAngle * 57.29578F;
        if (degreeAngle < 0.0F) {
            degreeAngle += 360.0F;
        }
        return degreeAngle;
    }

    private void notifyFinished() {
        // Mode 2 matches ACTION_MOVE and marks a tick crossed during a drag.
        notifyListener(2, this.targetAngle);
    }

    private void notifyListener(int mode, float angle) {
        Log.d("KnobButtonView", "notifyListener: " + angle);
        if (this.knobListener != null) {
            this.knobListener.onKnobChanged(mode, angle);
        }
    }

    /**
     * With a theme, enabling restores full alpha over the theme colour and disabling only lowers
     * alpha to 100, keeping the colour. Without a theme, fixed enabled and disabled colours are
     * used.
     */
    private void updatePaintColor() {
        if (this.enabled) {
            if (this.colorTheme != null) {
                this.fillPaint.setColor(this.colorTheme.getColor(ColorTheme.Role.ON_BACKGROUND));
                this.fillPaint.setAlpha(255);
            } else {
                this.fillPaint.setColor(getResources().getColor(ColorIds.KNOB_ENABLED, null));
            }
        } else {
            if (this.colorTheme != null) {
                this.fillPaint.setAlpha(100);
            } else {
                this.fillPaint.setColor(getResources().getColor(ColorIds.KNOB_DISABLED, null));
            }
        }
    }

    public float getAngle() {
        return this.angle;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, then the ticks, pointer and indicator on top.
        super.onDraw(canvas);
        drawTicks(canvas);
        Point pt = pointOnCircle(this.angle, this.pointerRadius);
        canvas.drawCircle(pt.x, pt.y, this.pointerSize * 0.5F, this.fillPaint);
        // A negative tickIndex is raised to 0 before it indexes tickPoints.
        if (this.tickIndex < 0) {
            this.tickIndex = 0;
        }
        Point indicatorPt = this.tickPoints[this.tickIndex];
        canvas.drawCircle(indicatorPt.x, indicatorPt.y, this.indicatorSize * 0.5F, this.fillPaint);
    }

    /**
     * Moves the pointer, target and indicator together without notifying the listener. It also
     * re-enables the knob without calling View's setEnabled or updating the paint colour.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        this.targetAngle = angle;
        this.tickIndex = (int) angle / 30;
        this.enabled = true;
        invalidate();
    }

    /**
     * Both paints take the theme colour; until this is called, the tick outlines use the Paint
     * default colour.
     */
    public void setColorThemeWrapper(ColorTheme colorTheme) {
        this.colorTheme = colorTheme;
        this.fillPaint.setColor(colorTheme.getColor(ColorTheme.Role.ON_BACKGROUND));
        this.strokePaint.setColor(this.colorTheme.getColor(ColorTheme.Role.ON_BACKGROUND));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;

        // Disabling parks the knob at 120, the top, with tick 4 highlighted.
        if (!enabled) {
            this.angle = 120.0F;
            this.targetAngle = 120.0F;
            this.tickIndex = 4;
        }

        updatePaintColor();
        invalidate();
    }

    /**
     * Until a listener is set, touches are ignored.
     */
    public void setKnobListener(KnobListener listener) {
        this.knobListener = listener;
    }
}

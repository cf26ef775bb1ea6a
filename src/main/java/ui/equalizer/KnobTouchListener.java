/*
 * Turns touch gestures into rotation of a KnobButtonView by writing straight into its public
 * fields. Down records the touch point and angle; each move adds a finger-distance sample, picks a
 * step size from that speed and a direction from the change in touch angle, moves angle within 0
 * to 240, and lets targetAngle follow in 30-degree steps. Up snaps to a 30-degree step, either
 * animated through the knob's startTracker handler or at once with a listener call.
 */
package ui.equalizer;

import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.soundassistant.widget.KnobButtonView;

public final class KnobTouchListener implements View.OnTouchListener {
    public final KnobButtonView knob;

    public KnobTouchListener(KnobButtonView knob) {
        this.knob = knob;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KnobButtonView knob = this.knob;
        Handler handler = knob.startTracker;
        // Touches are consumed but ignored unless the knob is enabled and the process runs as user
        // 0.
        if (knob.enabledState && UserHandle.myUserId() == 0) {
            // With no listener, or while a snap started on release is still flagged as dragging,
            // every event is swallowed.
            if (knob.listener == null || knob.dragging) {
                return true;
            }
            // Masking with 255 strips the pointer index; 0, 1 and 2 are down, up and move.
            int action = motionEvent.getAction() & 255;
            switch (action) {
                case 0:
                    // Stops a scrolling parent from taking over the gesture until the finger
                    // lifts.
                    knob.getParent().requestDisallowInterceptTouchEvent(true);
                    Log.d("KnobButtonView", "ACTION_DOWN");
                    knob.x = motionEvent.getX(0);
                    knob.y = motionEvent.getY(0);
                    knob.rawAngle = KnobButtonView.angleFromTouch(knob, knob.x, knob.y);
                    knob.history.clear();
                    return true;
                case 1:
                    knob.getParent().requestDisallowInterceptTouchEvent(false);
                    Log.d("KnobButtonView", "fingerSpeed2: " + knob.lastAngle);
                    Log.d("KnobButtonView", "mDirection == DIRECTION_n ");
                    // Snap to the nearest 30-degree step, within 0..240
                    int snapAngle;
                    // Remainders above 15 round up: angle 50 leaves 20, giving 30 + 30 = 60; angle
                    // 45 leaves 15 and rounds down to 30.
                    if (((int) (knob.angle % 30.0f)) > 15) {
                        snapAngle = (int) ((((int) (knob.angle / 30.0f)) * 30) + 30);
                        if (snapAngle > 240) {
                            snapAngle = 240;
                        }
                        // isNearSnap picks between an animated move from startValue to endValue,
                        // run by startTracker, and an immediate jump that sets the index and
                        // notifies the listener.
                        if (KnobButtonView.isNearSnap(knob, snapAngle)) {
                            knob.startValue = knob.angle;
                            knob.endValue = (float) snapAngle;
                            knob.dragging = true;
                            handler.sendEmptyMessage(0);
                        } else {
                            knob.targetAngle = snapAngle;
                            // The index counts 30-degree steps, so 0 to 240 maps to 0 to 8; 60
                            // gives 2.
                            knob.knobIndex = (int) knob.targetAngle / 30;
                            knob.invalidate();
                            knob.notifyListener(knob.targetAngle, action);
                            return true;
                        }
                    } else {
                        snapAngle = (int) (((int) (knob.angle / 30.0f)) * 30);
                        if (snapAngle < 0) {
                            snapAngle = 0;
                        }
                        if (KnobButtonView.isNearSnap(knob, snapAngle)) {
                            knob.startValue = knob.angle;
                            knob.endValue = (float) snapAngle;
                            knob.dragging = true;
                            handler.sendEmptyMessage(0);
                        } else {
                            knob.targetAngle = snapAngle;
                            knob.knobIndex = (int) knob.targetAngle / 30;
                            knob.invalidate();
                            knob.notifyListener(knob.targetAngle, action);
                            return true;
                        }
                    }
                    // Reached only when the animation was started; the listener gets the
                    // targetAngle held at this point.
                    knob.notifyListener(knob.targetAngle, action);
                    knob.invalidate();
                    knob.history.clear();
                    return true;
                case 2:
                    float x = motionEvent.getX(0);
                    float y = motionEvent.getY(0);
                    float dx = x - knob.x;
                    float dy = y - knob.y;
                    // Each sample is the pixel distance between successive move points.
                    knob.history.add(Float.valueOf((float) Math.sqrt(dy * dy + dx * dx)));
                    knob.x = x;
                    knob.y = y;
                    // Work starts once five samples exist; removing index 2 keeps four afterwards,
                    // so each later move reads the sample from two moves earlier.
                    if (knob.history.size() < 5) {
                        return true;
                    }
                    knob.lastAngle = (Float) knob.history.get(2);
                    knob.history.remove(2);
                    float f = knob.lastAngle;
                    // Moves under 2 px between samples leave the knob unchanged.
                    if (f < 2.0f) {
                        return true;
                    }
                    // Faster finger movement turns the knob in larger steps
                    if (f < knob.markSizeC) {
                        knob.markSizeG = knob.ringSizeSmall;
                    } else if (f < knob.markSizeD) {
                        knob.markSizeG = knob.ringSizeMedium;
                    } else if (f < knob.markSizeE) {
                        knob.markSizeG = knob.ringSizeLarge;
                    } else if (f < knob.markSizeF) {
                        knob.markSizeG = knob.markSizeA;
                    } else {
                        knob.markSizeG = knob.markSizeB;
                    }
                    float angle = KnobButtonView.angleFromTouch(knob, x, y);
                    f = angle - knob.rawAngle;
                    knob.rawAngle = angle;
                    // Direction becomes +1, -1 or 0 depending on whether the touch angle changed
                    // by at least 0.89 either way, so small jitter does not turn the knob.
                    if (((double) f) >= 0.89d) {
                        knob.mode = 1;
                    } else if (((double) f) <= -0.89d) {
                        knob.mode = -1;
                    } else {
                        knob.mode = 0;
                    }
                    knob.angle += knob.markSizeG * knob.mode;
                    if (0.0f > knob.angle) {
                        knob.angle = 0.0f;
                    }
                    if (240.0f < knob.angle) {
                        knob.angle = 240.0f;
                    }
                    f = Math.abs(knob.angle - knob.targetAngle);
                    // targetAngle trails angle by one 30-degree step per event once the gap
                    // reaches 30: target 60 and angle 92 give a gap of 32, so target becomes 90,
                    // index 3, and endTracker is signalled.
                    if (knob.targetAngle > knob.angle) {
                        if (f >= 30.0f) {
                            knob.targetAngle -= 30.0f;
                            knob.knobIndex = (int) knob.targetAngle / 30;
                            knob.endTracker.sendEmptyMessage(0);
                        }
                    } else if (f >= 30.0f) {
                        knob.targetAngle += 30.0f;
                        knob.knobIndex = (int) knob.targetAngle / 30;
                        knob.endTracker.sendEmptyMessage(0);
                    }
                    knob.invalidate();
                    return true;
                default:
                    return true;
            }
        }
        return true;
    }
}

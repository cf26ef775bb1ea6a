/*
 * Handler shared by three kinds of owner, with kind set by the constructor: 0 for a
 * FloatingButtonService, 3 for a RecordVoiceService, and the caller's value for a KnobButtonView.
 * The service with kind 0 and the knobs are held through a WeakReference, so a queued message does
 * not keep them reachable, and a message arriving after they are collected is dropped. The record
 * service is held directly. Kind 1 animates a knob toward its end angle one step per message, and
 * kind 2 reports the knob's target angle to its listener.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.soundassistant.record.RecordVoiceService;
import com.samsung.android.soundassistant.services.FloatingButtonService;
import com.samsung.android.soundassistant.widget.KnobButtonView;
import equalizer.ui.FloatingButtonController;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {
    public final Object owner;
    public final int kind;

    public MessageHandler(FloatingButtonService fbService) {
        super();
        this.kind = 0;
        this.owner = new WeakReference((FloatingButtonService) fbService);
    }

    public MessageHandler(RecordVoiceService recordService, Looper looper) {
        super(looper);
        this.kind = 3;
        this.owner = recordService;
    }

    /**
     * The caller picks the kind; handleMessage has knob branches only for kinds 1 and 2.
     */
    public MessageHandler(KnobButtonView view, int kind) {
        super();
        this.kind = kind;
        this.owner = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message message) {
        int i = this.kind;
        if (i != 0) {
            int i2 = 0;
            if (i != 1) {
                if (i == 2) {
                    KnobButtonView knobButtonView = (KnobButtonView) ((WeakReference) this.owner).get();
                    if (knobButtonView == null) {
                        return;
                    }
                    knobButtonView.notifyListener(knobButtonView.targetAngle, 2);
                    return;
                }
                // Any kind other than 0, 1 or 2 reaches this branch. Message 0 rebuilds the view
                // only while serviceRunning is true, message 1 stops the service, and any other
                // code is ignored.
                RecordVoiceService recordService = (RecordVoiceService) this.owner;
                int what = message.what;
                if (what == 0) {
                    if (recordService.serviceRunning) {
                        recordService.initView();
                    }
                } else if (what == 1) {
                    recordService.stopSelf();
                }
            } else {
                KnobButtonView knobButtonView = (KnobButtonView) ((WeakReference) this.owner).get();
                if (knobButtonView == null) {
                    return;
                }
                // Further steps are scheduled on the knob's startTracker handler, and message 0 is
                // removed from that same handler once the end is reached.
                Handler handler = knobButtonView.startTracker;
                // equals compares the boxed Float values, so the animation ends only after
                // startValue has been snapped exactly to endValue.
                if (knobButtonView.startValue.equals(knobButtonView.endValue)) {
                    knobButtonView.angle = knobButtonView.startValue;
                    handler.removeMessages(0);
                    // The listener gets 1 when the final angle equals targetAngle, and 0
                    // otherwise.
                    if (Float.compare(knobButtonView.targetAngle, knobButtonView.angle) == 0) {
                        i2 = 1;
                    }
                    knobButtonView.notifyListener(knobButtonView.angle, i2);
                    int i3 = (int) knobButtonView.angle;
                    knobButtonView.targetAngle = knobButtonView.angle;
                    // knobIndex is the angle divided by 30 in whole steps; for example, an end
                    // angle of 95 gives index 3.
                    knobButtonView.knobIndex = i3 / 30;
                    knobButtonView.dragging = false;
                    knobButtonView.invalidate();
                    return;
                }
                Float f = knobButtonView.startValue;
                Float f2 = knobButtonView.endValue;
                // Both Floats are unboxed for the comparison, and startValue moves by
                // ringSizeSmall toward endValue.
                if (f > f2) {
                    knobButtonView.startValue = Float.valueOf(f.floatValue() - ((float) knobButtonView.ringSizeSmall));
                } else {
                    knobButtonView.startValue = Float.valueOf(f.floatValue() + ((float) knobButtonView.ringSizeSmall));
                }
                // Once the gap, truncated to int, is at most one step, startValue snaps to
                // endValue, so the next message finishes the animation. For example, with start 0,
                // end 70 and step 30, the value goes to 30, then 60; the gap of 10 then snaps it
                // to 70.
                if (((int) Math.abs(knobButtonView.startValue.floatValue() - f2.floatValue())) <= knobButtonView.ringSizeSmall) {
                    knobButtonView.startValue = f2;
                }
                knobButtonView.angle = knobButtonView.startValue;
                knobButtonView.invalidate();
                // The next step is posted 16 ms later.
                handler.sendEmptyMessageDelayed(0, 16);
            }
        } else {
            FloatingButtonService fbService = (FloatingButtonService) ((WeakReference) this.owner).get();
            if (fbService != null) {
                int i4 = message.what;
                // Message 100 shows the handle of the current controller if there is one; message
                // 102 replaces the controller with a new one.
                if (i4 == 100) {
                    FloatingButtonController controller = fbService.toolkitController;
                    if (controller != null) {
                        synchronized (controller) {
                            controller.showHandle();
                        }
                    }
                } else if (i4 == 102) {
                    // Queued duplicates of 102 are dropped first, so a burst of triggers builds
                    // only one new controller.
                    removeMessages(102);
                    FloatingButtonController floatingButtonController = new FloatingButtonController(fbService);
                    fbService.toolkitController = floatingButtonController;
                    // showHandle runs while holding the controller's monitor, the same lock that
                    // message 100 takes.
                    synchronized (floatingButtonController) {
                        floatingButtonController.showHandle();
                    }
                }
            }
        }
    }
}

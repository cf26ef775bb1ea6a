/*
 * A coroutine body bound to a VibrationHandler, with mode picking one of two actions: mode 0 plays
 * the handler's button animation as release, press, press, and any other mode redraws the pattern
 * bar. invoke builds a fresh instance through create and runs invokeSuspend on it at once, so
 * neither action suspends and both finish with UnitValue.INSTANCE.
 */
package app.vibration;

import android.view.animation.Animation;

import com.samsung.android.soundassistant.vibration.SecVibrationPatternBar;

import coroutine.Continuation;
import coroutine.support.SuspendLambda;

import common.UnitValue;
import util.DeviceUtils;
import dialog.DialogCancelClickListener;
import state.SuspendState;
import property.constants.ButtonAnimation;
import function.FloatingGroupCallback;

import java.util.ArrayList;

public final class PatternAnimationCoroutine extends SuspendLambda implements FloatingGroupCallback {
    public final int mode;
    public final VibrationHandler owner;

    public PatternAnimationCoroutine(VibrationHandler vibrationHandler, Continuation continuation, int mode) {
        super(continuation);
        this.mode = mode;
        this.owner = vibrationHandler;
    }

    /**
     * The argument is ignored; only the owner, the continuation and a mode of 0 or 1 go to the
     * copy, so any nonzero mode becomes 1.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new PatternAnimationCoroutine(this.owner, continuation, 0);
            default:
                return new PatternAnimationCoroutine(this.owner, continuation, 1);
        }
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        // The first argument must be a DialogCancelClickListener or the cast throws, even though
        // create does not use it.
        DialogCancelClickListener dialogCancelClickListener = (DialogCancelClickListener) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                PatternAnimationCoroutine patternAnimationCoroutine = (PatternAnimationCoroutine) create(dialogCancelClickListener, continuation);
                UnitValue unitValue = UnitValue.INSTANCE;
                patternAnimationCoroutine.invokeSuspend(unitValue);
                return unitValue;
            default:
                PatternAnimationCoroutine patternAnimationCoroutine2 = (PatternAnimationCoroutine) create(dialogCancelClickListener, continuation);
                UnitValue unitValue2 = UnitValue.INSTANCE;
                patternAnimationCoroutine2.invokeSuspend(unitValue2);
                return unitValue2;
        }
    }

    public final Object invokeSuspend(Object obj) {
        int i = this.mode;
        UnitValue unitValue = UnitValue.INSTANCE;
        VibrationHandler vibrationHandler = this.owner;
        switch (i) {
            case 0:
                SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
                // In both branches the incoming result goes to DeviceUtils.throwOnFailure before
                // any work is done.
                DeviceUtils.throwOnFailure(obj);
                ButtonAnimation buttonAnimation = vibrationHandler.buttonAnimation;
                // The sequence is release, then press twice; WaveformVibration.play uses the
                // reverse order with different flags.
                ArrayList<Animation> animations = new ArrayList();
                animations.add((Animation) buttonAnimation.releaseAnimation);
                Animation pressAnim = (Animation) buttonAnimation.pressAnimation;
                animations.add(pressAnim);
                animations.add(pressAnim);
                buttonAnimation.animate(animations, false, true, true);
                return unitValue;
            default:
                SuspendState suspendState2 = SuspendState.COROUTINE_SUSPENDED;
                DeviceUtils.throwOnFailure(obj);
                ((SecVibrationPatternBar) vibrationHandler.binding.patternBar).invalidate();
                return unitValue;
        }
    }
}

/*
 * Vibrates while the pattern bar is played. Each poll reads the bar's current index, starts a
 * one-shot waveform when an odd index is reached, and cancels the vibration once when an even
 * nonzero index is reached. waveformStopped and lastIndex keep a repeated poll from restarting or
 * re-cancelling the same step.
 */
package app.vibration;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.animation.Animation;

import com.samsung.android.soundassistant.vibration.SecVibrationPatternBar;

import databinding.PatternBinding;
import kotlin.Unit;
import property.constants.ButtonAnimation;

import java.util.ArrayList;

public final class WaveformVibration extends VibrationHandler {
    public boolean waveformStopped;
    public int lastIndex;

    public WaveformVibration(PatternBinding sb, Vibrator vibrator, ButtonAnimation animation) {
        super(sb, vibrator, animation);
    }

    @Override
    public final Object waitUntilDone(kotlin.coroutines.Continuation<? super Unit> continuation) {
        int idx = ((SecVibrationPatternBar) this.binding.patternBar).getCurrentIdx();
        // Index 0 leaves the vibrator as it is.
        if (idx != 0) {
            if (idx % 2 == 1) {
                if (!this.waveformStopped) {
                    // Example: indexes 3, 3, 4, 3 vibrate, skip, cancel, then vibrate again,
                    // because the cancel set waveformStopped.
                    if (this.lastIndex == idx) {
                        return Unit.INSTANCE;
                    }
                }
                this.waveformStopped = false;
                this.lastIndex = idx;
                // The amplitude for the step comes from the segment's index field; the -1 below
                // means the waveform does not repeat.
                int[] amplitudes = new int[]{0, ((BarSegment) ((SecVibrationPatternBar) this.binding.patternBar).patternList.get(idx)).index};
                this.vibrator.cancel();
                this.vibrator.vibrate(VibrationEffect.createWaveform(VibrationHandler.vibrationPattern, amplitudes, -1));
            } else if (!this.waveformStopped) {
                this.waveformStopped = true;
                this.vibrator.cancel();
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void play() {
        ButtonAnimation animation = this.buttonAnimation;
        ArrayList<Animation> animations = new ArrayList();
        animations.add((Animation) animation.pressAnimation);
        Animation releaseAnim = (Animation) animation.releaseAnimation;
        animations.add(releaseAnim);
        animations.add(releaseAnim);
        animation.animate(animations, true, false, false);
    }
}

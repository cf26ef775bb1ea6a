/*
 * Plays a predefined click vibration as touch feedback when the device and the system setting
 * allow it.
 */
package app.audio.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import sem.SemVibrator;

public final class Haptics {
    public final SettingsHelper deps;
    public final Vibrator vibrator;

    public Haptics(Context context, SettingsHelper deps) {
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
        this.deps = deps;
    }

    /**
     * Vibrates without any checks; the capability and setting checks are done in
     * performHapticFeedback.
     */
    public static void vibrateTouch(Haptics haptics) {
        VibrationEffect vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
        haptics.vibrator.vibrate(vibrationEffect);
    }

    public final void performHapticFeedback() {
        // Only when the vibrator supports it and haptic feedback is enabled in the system settings.
        if (SemVibrator.getSupportedVibrationType(vibrator) > 1
                && Settings.System.getInt(deps.resolver, "haptic_feedback_enabled", 0) > 0) {
            // Runs on AsyncTask's shared executor, so the calling thread does not wait for the
            // vibrator.
            AsyncTask.execute(() -> vibrateTouch(this));
        }
    }
}

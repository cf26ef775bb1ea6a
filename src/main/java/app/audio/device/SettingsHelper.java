/*
 * Reads and writes device settings through one ContentResolver, and treats any missing value as 0
 * when reading.
 */
package app.audio.device;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public final class SettingsHelper {
    public final ContentResolver resolver;

    public SettingsHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Only the value 1 counts as reduced; any other number, including an unset setting, reads as
     * false.
     */
    public boolean isReduceTransparency() {
        return Settings.System.getInt(resolver, "accessibility_reduce_transparency", 0) == 1;
    }

    /**
     * True only when both global flags equal 1; an absent flag counts as 0 and gives false.
     */
    public boolean isGestureNavigationHintEnabled() {
        return Settings.Global.getInt(resolver, "navigation_bar_gesture_hint", 0) == 1 && Settings.Global.getInt(resolver, "navigation_bar_gesture_while_hidden", 0) == 1;
    }

    /**
     * The bar stays on screen unless gestures are set to work while it is hidden; a missing
     * setting counts as 0.
     */
    public boolean isNavigationBarVisible() {
        return Settings.Global.getInt(resolver, "navigation_bar_gesture_while_hidden", 0) == 0;
    }

    /**
     * streamType 0 selects the ringtone index; every other value, not only a notification stream,
     * selects the notification one.
     */
    public int getVibrationSepIndex(int streamType) {
        if (streamType == 0) {
            return Settings.System.getInt(resolver, "ringtone_vibration_sep_index", 0);
        }
        return Settings.System.getInt(resolver, "notification_vibration_sep_index", 0);
    }

    /**
     * Uses the same split as getVibrationSepIndex, and each write also sets the matching
     * sync_vibration flag to 0.
     */
    public void setVibrationSepIndex(int index, int streamType) {
        if (streamType == 0) {
            Settings.System.putInt(resolver, "ringtone_vibration_sep_index", index);
            Settings.System.putInt(resolver, "sync_vibration_with_ringtone", 0);
            return;
        }
        Settings.System.putInt(resolver, "notification_vibration_sep_index", index);
        Settings.System.putInt(resolver, "sync_vibration_with_notification", 0);
    }
}

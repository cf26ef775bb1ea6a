/*
 * Checked-change listener on the stream switches of HeadphoneAlertActivity. It ignores the
 * isChecked argument and rereads all three switches, so the outcome is the same whichever switch
 * fired.
 */
package equalizer;

import android.widget.CompoundButton;

import com.samsung.android.soundassistant.action.ui.HeadphoneAlertActivity;

public final class HeadphoneAlertSwitchListener implements CompoundButton.OnCheckedChangeListener {

    // instance fields
    public final HeadphoneAlertActivity activity;

    // ctr
    public HeadphoneAlertSwitchListener(HeadphoneAlertActivity headphoneAlertActivity) {
        this.activity = headphoneAlertActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        HeadphoneAlertActivity activity = this.activity;
        CompoundButton ringtoneSwitch = activity.ringtoneSwitch;
        // Turning off every stream switch turns the alert itself off.
        if (ringtoneSwitch != null && activity.alarmSwitch != null && activity.notificationSwitch != null && !ringtoneSwitch.isChecked() && !activity.notificationSwitch.isChecked() && !activity.alarmSwitch.isChecked()) {
            // Both radios are set explicitly rather than relying on the group to clear radioOn.
            activity.radioOn.setChecked(false);
            activity.radioOff.setChecked(true);
        }
    }
}

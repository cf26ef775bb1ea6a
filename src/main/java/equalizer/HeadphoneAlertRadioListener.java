/*
 * Radio group listener for HeadphoneAlertActivity that links the ringtone, alarm and notification
 * switches to the on/off choice. Choosing radio_on enables them, and any other option id disables
 * them while leaving their checked states as they were.
 */
package equalizer;

import android.widget.RadioGroup;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.action.ui.HeadphoneAlertActivity;

public final class HeadphoneAlertRadioListener implements RadioGroup.OnCheckedChangeListener {

    // instance fields
    public final HeadphoneAlertActivity activity;

    // ctr
    public HeadphoneAlertRadioListener(HeadphoneAlertActivity headphoneAlertActivity) {
        this.activity = headphoneAlertActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int optionId) {
        HeadphoneAlertActivity activity = this.activity;
        if (optionId == R.id.radio_on) {
            activity.ringtoneSwitch.setEnabled(true);
            activity.alarmSwitch.setEnabled(true);
            activity.notificationSwitch.setEnabled(true);
            // If the alert is turned on while all three switches are off, all three are checked,
            // so the alert never starts with no stream selected. Otherwise the user's earlier
            // choices are kept.
            if (activity.radioOn.isChecked() && !activity.ringtoneSwitch.isChecked() && !activity.notificationSwitch.isChecked() && !activity.alarmSwitch.isChecked()) {
                activity.ringtoneSwitch.setChecked(true);
                activity.notificationSwitch.setChecked(true);
                activity.alarmSwitch.setChecked(true);
                return;
            }
            return;
        }
        activity.ringtoneSwitch.setEnabled(false);
        activity.alarmSwitch.setEnabled(false);
        activity.notificationSwitch.setEnabled(false);
    }
}

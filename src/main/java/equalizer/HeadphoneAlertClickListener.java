/*
 * Click handler for HeadphoneAlertActivity selected by mode. Mode 0 packs the on radio and the
 * three stream switch states into a ParameterStore, returns its JSON under "intent_params" with
 * result code -1 (RESULT_OK), and closes the activity. Every other mode closes the activity
 * without setting a result here.
 */
package equalizer;

import android.content.Intent;
import android.view.View;

import com.samsung.android.soundassistant.action.ui.HeadphoneAlertActivity;

import app.routine.sdk.ParameterStore;

public final class HeadphoneAlertClickListener implements View.OnClickListener {

    // instance fields
    public final int mode;
    public final HeadphoneAlertActivity activity;

    // ctr
    public HeadphoneAlertClickListener(HeadphoneAlertActivity headphoneAlertActivity, int mode) {
        this.mode = mode;
        this.activity = headphoneAlertActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                this.activity.finish();
                return;

            case 0:
                ParameterStore parameterStore = new ParameterStore();
                HeadphoneAlertActivity activity = this.activity;
                // The widgets are read at click time, so the values saved are whatever the radio
                // and switch listeners left.
                parameterStore.putBoolean("headphone_alert_state", activity.radioOn.isChecked());
                parameterStore.putBoolean("ringtone_state", activity.ringtoneSwitch.isChecked());
                parameterStore.putBoolean("alarm_state", activity.alarmSwitch.isChecked());
                parameterStore.putBoolean("notification_state", activity.notificationSwitch.isChecked());
                Intent intent = new Intent();
                intent.putExtra("intent_params", parameterStore.toJson());
                // setResult must come before finish so the caller receives the extras.
                activity.setResult(-1, intent);
                activity.finish();
                return;
        }
    }
}

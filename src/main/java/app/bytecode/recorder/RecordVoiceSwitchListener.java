/*
 * Intercepts the master record-voice toggle before it changes. If the requested state differs from
 * the switch bar's current state, it sets the bar with setCheckedInternal and logs the change. It
 * stores the state both as text and as the soundassistant_record_voice_enabled boolean that
 * AppListAdapter reads when binding rows. When enabling, it also turns on RecordingReceiver and
 * calls RecordVoiceFragment.enableRecordVoice.
 */
package app.bytecode.recorder;

import android.content.SharedPreferences;

import androidx.appcompat.widget.SeslToggleSwitch;

import app.settings.SettingsRescuer;

import com.samsung.android.soundassistant.receivers.RecordingReceiver;

public final class RecordVoiceSwitchListener implements SeslToggleSwitch.OnBeforeCheckedChangeListener
{
    public final RecordVoiceFragment fragment;

    public RecordVoiceSwitchListener(RecordVoiceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onBeforeCheckedChanged(SeslToggleSwitch switchView, boolean checked)
    {
        RecordVoiceFragment fragment = this.fragment;
        // A request for the state the bar already shows does nothing, so the log and the
        // preferences are written only on a real change.
        if (fragment.switchBar.isChecked() != checked)
        {
            fragment.switchBar.setCheckedInternal(checked);

            String logValue = checked ? "On" : "Off";
            SettingsRescuer.logEvent("SATP250", "SATE1700", logValue);

            SharedPreferences prefs = fragment.context.getSharedPreferences("record_voice_setting", 0);
            SharedPreferences.Editor editor1 = prefs.edit().putString("SATS5310", checked ? "On" : "Off");
            editor1.apply();
            fragment.prefsEditor.putBoolean("soundassistant_record_voice_enabled", checked).apply();

            // Only turning the feature on calls into RecordingReceiver and RecordVoiceFragment.
            // Turning it off just saves the preferences.
            if (checked)
            {
                RecordingReceiver.enable(fragment.context);
                RecordVoiceFragment.enableRecordVoice(fragment.context);
            }
        }
        /* Allow changes to be passed */
        return false;
    }
}

/*
 * Handles clicks for two controls of RecordVoiceFragment, chosen by action. Action 0 toggles the
 * auto-record setting. Any other value opens the recordings folder through
 * RecordUtils.createMyFilesIntent.
 */
package app.bytecode.recorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.settings.SettingsRescuer;

public final class RecordVoiceClickListener implements View.OnClickListener
{
    public final int action;
    public final RecordVoiceFragment owner;

    public RecordVoiceClickListener(RecordVoiceFragment owner, int type)
    {
        this.action = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        boolean autoRecord = false;
        if(action == 0)
        {
            // The new state is the inverse of the switch as read before the click. It is logged,
            // saved as the soundassistant_record_voice_auto_record boolean, and only then shown on
            // the switch.
            boolean enabled = !owner.autoRecordSwitch.isChecked();
            SettingsRescuer.logEvent("SATP250", "SATE1701", (enabled ? "On" : "Off"));
            SharedPreferences prefs = owner.context.getSharedPreferences("record_voice_setting", 0);
            // "On" or "Off" goes to its own prefs file under a log key, separate from the boolean
            // written through the owner's prefsEditor.
            SharedPreferences.Editor editor = prefs.edit().putString("SATS5311", (enabled ? "On" : "Off"));
            editor.apply();

            owner.prefsEditor.putBoolean("soundassistant_record_voice_auto_record", enabled).apply();

            autoRecord = enabled;
        }
        else
        {
            Intent intent = RecordUtils.createMyFilesIntent();
            owner.startActivity(intent);
            // Returns early so the auto-record switch is left unchanged after opening the folder.
            return;
        }
        owner.autoRecordSwitch.setChecked(autoRecord);
    }
}

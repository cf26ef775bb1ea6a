/*
 * Reacts to the volume key long-press master switch and to the two radio options of
 * VolumeKeyLongPressFragment, with the option code choosing the role: 0 for the switch, 1 for the
 * default radio, 2 for the reverse radio. Switch changes go to device-protected prefs, a second
 * prefs file and the audio layer, while radio changes go through the owner's setLongPressOption.
 */
package app.volume.ui;

import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.preference.Preference;

import app.audio.AudioUtils;

public final class LongPressOptionListener implements SeslToggleSwitch.OnBeforeCheckedChangeListener, Preference.OnPreferenceChangeListener {
    public final int option;
    public final VolumeKeyLongPressFragment owner;

    public LongPressOptionListener(VolumeKeyLongPressFragment owner, int option) {
        this.option = option;
        this.owner = owner;
    }

    @Override
    public boolean onBeforeCheckedChanged(SeslToggleSwitch seslToggleSwitch, boolean requested) {
        VolumeKeyLongPressFragment owner = this.owner;
        boolean isChecked = owner.switchBar.isChecked();
        boolean enabled = requested;
        // Work is done only when the request differs from the bar's current state, so a repeated
        // request writes nothing.
        if (isChecked != enabled) {
            owner.switchBar.setCheckedInternal(enabled);
            AudioUtils.setVolumeKeyLongPress(owner.getContext(), enabled);
            owner.prefsEditor.putBoolean("soundassistant_volumekey_longpress_settings", enabled);
            owner.prefsEditor.apply();
            owner.getPreferenceScreen().setEnabled(enabled);
            owner.getContext().getSharedPreferences("control_music_with_volume_keys", 0).edit().putString("SATS5060", enabled ? "On" : "Off").apply();
        }
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Option 1 maps to stored value 0 and every other option maps to 1; the change is always
        // accepted.
        switch (this.option) {
            case 1:
                owner.setLongPressOption(0);
                return true;
            default:
                owner.setLongPressOption(1);
                return true;
        }
    }
}

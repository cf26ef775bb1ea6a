/*
 * Shows three switches for whether ringtone, alarm and notification sounds alert through
 * headphones, and applies each change to audio routing, to the switch's summary and to a stored
 * On/Off value. onCreate builds the device store and the preferences, and onActivityCreated finds
 * the switches. onResume then reads the current routing for streams 2, 4 and 5 and applies it
 * before attaching the change listener. updateSwitch needs the switch fields, so it relies on
 * onActivityCreated having run first.
 */
package app.volume.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.soundassistant.R;

import app.appbar.AppBarHelper;
import app.audio.AudioUtils;
import app.audio.device.SoundAssistantWrapper;

public class HeadphoneAlertFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * Source of the current device routing per stream; created in onCreate and read on each
     * resume.
     */
    public SoundAssistantWrapper headphoneStore = null;
    public SwitchPreferenceCompat ringtoneSwitch = null;
    public SwitchPreferenceCompat alarmSwitch = null;
    public SwitchPreferenceCompat notificationSwitch = null;

    /**
     * Applies the state through AudioUtils, then picks the matching switch, preferences file and
     * key: 4 is alarm, 5 is notification, and any other value falls back to ringtone.
     */
    public final void updateSwitch(int stream, boolean enabled) {
        AudioUtils.setAudioMode(getContext(), stream, enabled);

        SwitchPreferenceCompat switchPreferenceCompat = ringtoneSwitch;
        String type;
        String name;

        if (stream == 4) {
            switchPreferenceCompat = alarmSwitch;
            name = "alert_through_headphones_alarm";
            type = "SATS5082";
        } else if (stream == 5) {
            switchPreferenceCompat = notificationSwitch;
            name = "alert_through_headphones_notification";
            type = "SATS5083";
        } else {
            name = "alert_through_headphones_ringtone";
            type = "SATS5081";
        }
        // The summary follows the state: On text in the accent colour, or Off text in the
        // secondary text colour.
        switchPreferenceCompat.setChecked(enabled);
        if (enabled) {
            switchPreferenceCompat.setSummary(getString(R.string.txt_on));
            androidx.reflect.preference.SeslPreferenceReflector.seslSetSummaryColor(switchPreferenceCompat, AudioUtils.getAccentColorStateList(this));
        } else {
            switchPreferenceCompat.setSummary(getString(R.string.txt_off));
            androidx.reflect.preference.SeslPreferenceReflector.seslSetSummaryColor(switchPreferenceCompat, AudioUtils.getSecondaryTextColor(getActivity()));
        }

        // Each stream keeps its state in its own preferences file under one key, as the string On
        // or Off; for example, updateSwitch(4, true) writes On under SATS5082 in
        // alert_through_headphones_alarm.
        if (getContext() != null) {
            SharedPreferences.Editor editor = getContext().getSharedPreferences(name, 0).edit();
            editor.putString(type, enabled ? "On" : "Off").apply();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ringtoneSwitch = findPreference("pref_key_headphone_alert_ringtone");
        alarmSwitch = findPreference("pref_key_headphone_alert_alarm");
        notificationSwitch = findPreference("pref_key_headphone_alert_notification");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headphoneStore = new SoundAssistantWrapper(getContext());
        addPreferencesFromResource(R.xml.preference_headphone_alert);
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.headphone_alert_setting_title), false);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast assumes that every preference routed here is a switch with a Boolean value.
        boolean value = (boolean) newValue;
        String key = preference.getKey();
        if ("pref_key_headphone_alert_ringtone".equals(key)) {
            updateSwitch(2, value);
        } else if ("pref_key_headphone_alert_alarm".equals(key)) {
            updateSwitch(4, value);
        } else if ("pref_key_headphone_alert_notification".equals(key)) {
            updateSwitch(5, value);
        }
        // Returning true lets the preference keep the new value; unknown keys are accepted with no
        // side effect.
        return true;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getListView() != null) {
            androidx.reflect.widget.SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
        }

        // A stream counts as alerting through headphones when its device value is non-zero.
        boolean notificationEnabled = false;
        boolean ringtoneEnabled = headphoneStore.getDeviceForStream(2) != 0;
        boolean alarmEnabled = headphoneStore.getDeviceForStream(4) != 0;
        if (headphoneStore.getDeviceForStream(5) != 0) {
            notificationEnabled = true;
        }

        // All three streams are reapplied on every resume, so routing changed elsewhere shows up,
        // and the stored values are rewritten each time.
        updateSwitch(2, ringtoneEnabled);
        updateSwitch(4, alarmEnabled);
        updateSwitch(5, notificationEnabled);
        // From here on, user toggles go through onPreferenceChange into updateSwitch.
        ringtoneSwitch.setOnPreferenceChangeListener(this);
        alarmSwitch.setOnPreferenceChangeListener(this);
        notificationSwitch.setOnPreferenceChangeListener(this);
    }
}

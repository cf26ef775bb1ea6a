/*
 * Settings screen for the volume key long-press feature. A master switch taken from MainActivity
 * turns the feature on or off, and two radio preferences choose between default and reverse
 * behaviour. setLongPressOption keeps the radios and the stored
 * soundassistant_volumekey_longpress_option in step, while LongPressOptionListener instances with
 * codes 0, 1 and 2 carry user changes back here. Listeners are attached in onCreate and onResume
 * and removed in onDetach.
 */
package app.volume.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import app.appbar.AppBarHelper;
import app.audio.AudioUtils;
import app.prefs.PrefsLogUtils;
import com.samsung.android.soundassistant.widget.RadioPreference;

public class VolumeKeyLongPressFragment extends PreferenceFragmentCompat {
    public SharedPreferences prefs = null;
    /**
     * The editor is created once in onCreate and reused by LongPressOptionListener for every
     * switch change.
     */
    public SharedPreferences.Editor prefsEditor = null;
    /**
     * Taken from MainActivity in onResume and null until then.
     */
    public SeslSwitchBar switchBar = null;
    public SeslToggleSwitch volumeSwitch;
    public RadioPreference defaultOption = null;
    public RadioPreference reverseOption = null;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Option 0 checks the default radio and stores 0, and option 1 checks the reverse radio and
     * stores 1. Any other value changes neither the radios nor the store, though apply still runs.
     */
    public final void setLongPressOption(int option) {
        SharedPreferences.Editor PrefEditor = this.prefs.edit();
        if (option != 0) {
            if (option == 1) {
                this.defaultOption.setChecked(false);
                this.reverseOption.setChecked(true);

                PrefEditor.putInt("soundassistant_volumekey_longpress_option", 1);
            }
        } else {
            this.defaultOption.setChecked(true);
            this.reverseOption.setChecked(false);

            PrefEditor.putInt("soundassistant_volumekey_longpress_option", 0);
        }
        PrefEditor.apply();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PrefsLogUtils.getDeviceProtectedPrefs(getContext());
        prefsEditor = prefs.edit();

        addPreferencesFromResource(R.xml.preference_music_control);
        // The stored option, 0 if unset, is applied only after both radios exist, because
        // setLongPressOption touches both.
        int longpressOptionValue = prefs.getInt("soundassistant_volumekey_longpress_option", 0);
        defaultOption = findPreference("default");
        defaultOption.setSingleLineTitle(false);
        defaultOption.setTitle(AudioUtils.getMusicControlSummary(getContext(), 0));
        // Code 1 on the default radio maps to stored value 0, and code 2 on the reverse radio maps
        // to 1.
        defaultOption.setOnPreferenceChangeListener(new LongPressOptionListener(this, 1));
        reverseOption = findPreference("reverse");
        reverseOption.setSingleLineTitle(false);
        reverseOption.setTitle(AudioUtils.getMusicControlSummary(getContext(), 1));
        reverseOption.setOnPreferenceChangeListener(new LongPressOptionListener(this, 2));

        setLongPressOption(longpressOptionValue);
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        SeslSwitchBar seslSwitchBar = switchBar;
        // The switch bar belongs to the activity, so it is hidden and its listener removed here,
        // which stops it from acting on a detached fragment.
        if (seslSwitchBar != null) {
            seslSwitchBar.hide();
            volumeSwitch.setOnBeforeCheckedChangeListener(null);
        }

        Preference preference = defaultOption;
        if (preference != null)
            preference.setOnPreferenceChangeListener(null);

        preference = reverseOption;
        if (preference != null)
            preference.setOnPreferenceChangeListener(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.volumekey_longpress_setting_title), true); // fragment title

        MainActivity mainActivity = (MainActivity) getActivity();
        this.switchBar = mainActivity.masterSwitchBar;

        // The switch starts from the stored setting, false if unset, and its before-change
        // listener is attached only after that state is set.
        boolean checked = PrefsLogUtils.getDeviceProtectedPrefs(getContext()).getBoolean("soundassistant_volumekey_longpress_settings", false);
        SeslSwitchBar seslSwitchBar = switchBar;
        if (seslSwitchBar != null) {
            seslSwitchBar.setCheckedInternal(checked);
            volumeSwitch = switchBar.getSwitch();
            volumeSwitch.setOnBeforeCheckedChangeListener(new LongPressOptionListener(this, 0));
            switchBar.show();
            // As with switch changes, the preference screen is enabled only while the switch is
            // on.
            getPreferenceScreen().setEnabled(switchBar.isChecked());
        }
        if (getListView() != null)
            androidx.reflect.widget.SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
    }
}

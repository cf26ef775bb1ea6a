/*
 * Handles the audio-focus switch of VelraRoFragment, which works in two modes: ignoring audio
 * focus for all apps, or for one saved app uid. Switching on uses all-apps mode when the fragment
 * is in that mode, when multi audio focus is already enabled, or when the stored uid is 0 and no
 * individual choice overrides it. Otherwise it uses a saved or last-picked uid, or shows a dialog
 * asking for an app when there is none. A failed all-apps call puts the switch back to off. After
 * any change the UI is refreshed and the bar is set to the real focus state. onFragmentResult
 * records an app picked on another screen.
 */
package app.volume.ui;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.fragment.app.FragmentResultListener;

import com.samsung.android.soundassistant.R;

import app.audio.AudioUtils;
import app.settings.SettingsRescuer;

public final class AudioFocusToggleListener implements SeslToggleSwitch.OnBeforeCheckedChangeListener, FragmentResultListener {
    public final VelraRoFragment velraRoFragment;

    public AudioFocusToggleListener(VelraRoFragment velraRoFragment) {
        this.velraRoFragment = velraRoFragment;
    }

    @Override // androidx.appcompat.widget.SeslToggleSwitch.OnBeforeCheckedChangeListener
    public boolean onBeforeCheckedChanged(SeslToggleSwitch toggleSwitch, boolean isChecked) {
        // Repeated callbacks that match the bar's current state change nothing.
        if (this.velraRoFragment.seslSwitchBar.isChecked() != isChecked) {
            // The bar is set first; each failure path below sets it back to false before
            // returning.
            this.velraRoFragment.seslSwitchBar.setCheckedInternal(isChecked);
            if (isChecked) {
                if (this.velraRoFragment.isAllAppsMode()) {
                    if (!AudioUtils.setIgnoreAudioFocus(this.velraRoFragment.context, true, false)) {
                        this.velraRoFragment.seslSwitchBar.setCheckedInternal(false);
                        return false;
                    }
                    this.velraRoFragment.allAppsModeOverride = Boolean.TRUE;
                    // The first entry of SettingsRescuer.dualAppOptions is saved as the package
                    // name whenever all-apps mode is switched on.
                    this.velraRoFragment.savePackageName(SettingsRescuer.dualAppOptions[0]);
                    this.velraRoFragment.setSimultaneousPref(true);
                } else {
                    int uidSetting = this.velraRoFragment.getSavedFocusUid();
                    // Falls back to the last app picked in this session when no uid is saved.
                    // Example: saved -1 with lastIndividualAppUid 10123 uses 10123.
                    if (uidSetting <= 0 && this.velraRoFragment.lastIndividualAppUid > 0) {
                        uidSetting = this.velraRoFragment.lastIndividualAppUid;
                    }
                    // A single app is chosen only while multi audio focus is off; otherwise
                    // all-apps mode below takes over.
                    if (uidSetting > 0 && !AudioUtils.isMultiAudioFocusEnabled(this.velraRoFragment.context)) {
                        this.velraRoFragment.selectIndividualApp(uidSetting);
                        this.velraRoFragment.allAppsModeOverride = Boolean.FALSE;
                    } else if (AudioUtils.isMultiAudioFocusEnabled(this.velraRoFragment.context) || (this.velraRoFragment.prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) == 0 && !Boolean.FALSE.equals(this.velraRoFragment.allAppsModeOverride))) {
                        if (!AudioUtils.setIgnoreAudioFocus(this.velraRoFragment.context, true, false)) {
                            this.velraRoFragment.seslSwitchBar.setCheckedInternal(false);
                            return false;
                        }
                        this.velraRoFragment.allAppsModeOverride = Boolean.TRUE;
                        this.velraRoFragment.savePackageName(SettingsRescuer.dualAppOptions[0]);
                        this.velraRoFragment.setSimultaneousPref(true);
                    } else {
                        // With no uid and no all-apps mode, the user must pick an app. The
                        // dialog's buttons go to AudioFocusDialogClickListener with codes 0 and 1,
                        // and cancelling goes to AudioFocusCancelListener. The switch stays off
                        // until an app is chosen.
                        new AlertDialog.Builder(this.velraRoFragment.requireContext()).setTitle(R.string.disable_audio_focus_popup_title).setMessage(this.velraRoFragment.getString(R.string.multi_audio_focus_popup_msg, new Object[]{this.velraRoFragment.getString(R.string.multi_audio_focus_title)})).setPositiveButton(R.string.select, new AudioFocusDialogClickListener(this.velraRoFragment, 0)).setNegativeButton(17039360, new AudioFocusDialogClickListener(this.velraRoFragment, 1)).setCancelable(true).setOnCancelListener(new AudioFocusCancelListener(this.velraRoFragment, 0)).show();
                        this.velraRoFragment.seslSwitchBar.setCheckedInternal(false);
                        return false;
                    }
                }
            } else if (AudioUtils.isMultiAudioFocusEnabled(this.velraRoFragment.context) || this.velraRoFragment.prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) == 0) {
                AudioUtils.setIgnoreAudioFocus(this.velraRoFragment.context, false, false);
                this.velraRoFragment.setSimultaneousPref(false);
            } else {
                // In single-app mode only the saved uid is released; with no saved uid (0 or
                // below) nothing is changed.
                int savedUid = this.velraRoFragment.getSavedFocusUid();
                if (savedUid > 0) {
                    this.velraRoFragment.soundAssistantWrapper.ignoreAudioFocusForApp(savedUid, false);
                    this.velraRoFragment.prefs.edit().putBoolean("soundassistant_ignore_audio_focus_enabled", false).apply();
                }
            }
            // The bar is reset from isFocusActive rather than from isChecked, so it shows what
            // actually took effect.
            this.velraRoFragment.refreshUi();
            if (this.velraRoFragment.seslSwitchBar != null) {
                this.velraRoFragment.seslSwitchBar.setCheckedInternal(this.velraRoFragment.isFocusActive());
            }
        }
        return false;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // A missing key reads as -1 and, like 0, is ignored; only a positive uid is recorded and
        // switches the mode to individual.
        int uid = bundle.getInt("selected_app", -1);
        if (uid > 0) {
            this.velraRoFragment.lastIndividualAppUid = uid;
            this.velraRoFragment.allAppsModeOverride = Boolean.FALSE;
        }
    }
}

/*
 * Click handler for VelraRoFragment's audio-focus options, chosen by type. 0 switches to all-apps
 * mode, 1 switches back to a single app, and any other value opens the app picker. Both switching
 * branches run only when focus is active and suppressRadioListener is false. They also need the
 * multi-focus state to be the opposite of their target, so clicking the option already in force
 * does nothing.
 */
package app.volume.ui;

import android.view.View;

import app.audio.AudioUtils;
import app.settings.SettingsRescuer;

public final class AudioFocusOptionClickListener implements View.OnClickListener {
    public final int type;
    public final VelraRoFragment fragment;

    public AudioFocusOptionClickListener(VelraRoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                VelraRoFragment fragment = this.fragment;
                if (fragment.isFocusActive() && !fragment.suppressRadioListener
                        && !AudioUtils.isMultiAudioFocusEnabled(fragment.context)) {
                    fragment.allAppsModeOverride = Boolean.TRUE;
                    // The current saved uid is remembered so the single-app branch can restore it
                    // later; a result of 0 or less keeps the earlier remembered uid.
                    int i = fragment.getSavedFocusUid();
                    if (i > 0) {
                        fragment.lastIndividualAppUid = i;
                    }
                    // Preferences and UI change only if setIgnoreAudioFocus reports success; on
                    // failure the mode override set above stays as written.
                    if (AudioUtils.setIgnoreAudioFocus(fragment.context, true, false)) {
                        fragment.savePackageName(SettingsRescuer.dualAppOptions[0]);
                        fragment.setSimultaneousPref(true);
                        fragment.refreshUi();
                    }
                }
                return;
            }
            case 1: {
                VelraRoFragment fragment = this.fragment;
                if (fragment.isFocusActive() && !fragment.suppressRadioListener
                        && AudioUtils.isMultiAudioFocusEnabled(fragment.context)) {
                    fragment.allAppsModeOverride = Boolean.FALSE;
                    if (AudioUtils.setIgnoreAudioFocus(fragment.context, false, false)) {
                        // A remembered uid is reselected. Otherwise, only a stored uid of exactly
                        // 0 is reset to -1, and the enabled flag is cleared with it.
                        int uid = fragment.lastIndividualAppUid;
                        if (uid > 0) {
                            fragment.selectIndividualApp(uid);
                        } else if (fragment.prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) == 0) {
                            fragment.prefs.edit().putInt("soundassistant_ignore_audio_focus_uid", -1)
                                    .putBoolean("soundassistant_ignore_audio_focus_enabled", false).apply();
                        }
                        fragment.refreshUi();
                        // This check comes after refreshUi. With no remembered uid, the app picker
                        // is opened so the user can choose one.
                        if (fragment.lastIndividualAppUid <= 0) {
                            fragment.showAppPicker(false);
                        }
                    }
                }
                return;
            }
            default:
                this.fragment.showAppPicker(true);
                return;
        }
    }
}

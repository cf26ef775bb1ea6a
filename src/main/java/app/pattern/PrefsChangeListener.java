/*
 * Reacts to shared preference changes for one of five components. kind picks the component and the
 * type that target is cast to: 0 is a SpecifyRecordingService, 1 a VoiceChangerFragment, 2 a
 * VoiceChangerService, 3 a RecordVoiceFragment, and any other value a RecordVoiceService. Each
 * case ignores keys it does not watch. The services re-read their flag from the device-protected
 * preferences and then either refresh their notification or view, or shut down; the fragments only
 * reload their lists.
 */
package app.pattern;

import android.app.NotificationManager;
import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import app.bytecode.recorder.RecordUtils;
import app.bytecode.recorder.RecordVoiceFragment;
import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.SoundAssistantApp;
import com.samsung.android.soundassistant.record.RecordVoiceService;
import com.samsung.android.soundassistant.vc.SpecifyRecordingService;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Selects both the switch case and the cast applied to target; a kind paired with the wrong
     * component type fails the cast with ClassCastException.
     */
    public final int kind;
    public final ComponentCallbacks target;

    public PrefsChangeListener(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (this.kind) {
            case 0:
                SpecifyRecordingService specifyRecordingService = (SpecifyRecordingService) this.target;
                SoundAssistantApp soundAssistantApp = specifyRecordingService.app;
                if ("soundassistant_specify_recording_state".equals(key)) {
                    // The flag is read from the device-protected preferences rather than from the
                    // sharedPreferences argument, and counts as false when absent.
                    if (PrefsLogUtils.getDeviceProtectedPrefs(soundAssistantApp).getBoolean("soundassistant_specify_recording_state", false)) {
                        specifyRecordingService.updateNotification(soundAssistantApp);
                        return;
                    } else {
                        ((NotificationManager) soundAssistantApp.getSystemService("notification")).cancel(87655);
                        specifyRecordingService.stopSelf();
                        return;
                    }
                }
                return;
            case 1:
                VoiceChangerFragment voiceChangerFragment = (VoiceChangerFragment) this.target;
                voiceChangerFragment.getClass();
                // A change to any of these three keys (checked row, notification flag or custom
                // row) makes the list reload.
                if ("soundassistant_voice_changer_checked_pos".equals(key) || "soundassistant_voice_changer_notification".equals(key) || "soundassistant_voice_changer_custom_pos".equals(key)) {
                    voiceChangerFragment.refreshList();
                    return;
                }
                return;
            case 2:
                VoiceChangerService voiceChangerService = (VoiceChangerService) this.target;
                SoundAssistantApp app = voiceChangerService.app;
                if ("soundassistant_voice_changer_checked_pos".equals(key) || "soundassistant_voice_changer_notification".equals(key) || "soundassistant_voice_changer_custom_pos".equals(key)) {
                    // A missing notification flag counts as off, which stops the voice changer.
                    if (PrefsLogUtils.getDeviceProtectedPrefs(app).getBoolean("soundassistant_voice_changer_notification", false)) {
                        voiceChangerService.showNotification(app);
                        return;
                    } else {
                        voiceChangerService.stopVoiceChanger(app);
                        return;
                    }
                }
                return;
            case 3:
                RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
                recordVoiceFragment.getClass();
                if ("soundassistant_record_voice_enabled".equals(key)) {
                    recordVoiceFragment.refreshAppList();
                    return;
                }
                return;
            // Covers kind 4 and every other value outside 0..3.
            default:
                RecordVoiceService recordVoiceService = (RecordVoiceService) this.target;
                String tag = RecordVoiceService.TAG;
                if ("soundassistant_record_voice_enabled".equals(key)) {
                    SoundAssistantApp soundAssistantApp2 = recordVoiceService.app;
                    String[] packages = RecordUtils.appPackages;
                    // When enabled, the service rebuilds its view; when disabled, it stops itself.
                    if (PrefsLogUtils.getDeviceProtectedPrefs(soundAssistantApp2).getBoolean("soundassistant_record_voice_enabled", false)) {
                        recordVoiceService.initView();
                        return;
                    } else {
                        recordVoiceService.stopSelf();
                        return;
                    }
                }
                return;
        }
    }
}

package com.samsung.android.soundassistant.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.util.Log;

import app.bytecode.recorder.RecordVoiceFragment;
import app.prefs.PrefsLogUtils;
import app.util2.VoiceFeatureUtils;
import app.util3.LogUtil;

import com.samsung.android.soundassistant.vc.SpecifyRecordingService;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

import java.util.List;

/**
 * Hears every change of the device's active recordings and hands it to the features that are on:
 * the voice changer service (while one other app records alone), the recording-apps notification
 * (while another app records) and the call recorder. A running service is started again on each
 * change, so it can also stop itself when the recording ends. enable registers it once per
 * application context.
 */
public final class RecordingReceiver extends AudioManager.AudioRecordingCallback {
    private static RecordingReceiver instance;

    public final Context context;

    public RecordingReceiver(Context context) {
        this.context = context;
    }

    public static synchronized void enable(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null && instance.context == appContext) {
            return;
        }
        instance = new RecordingReceiver(appContext);
        ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE)).registerAudioRecordingCallback(instance, null);
    }

    @Override
    public final void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        super.onRecordingConfigChanged(configs);
        Context context = this.context;
        SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        if (prefs.getBoolean("soundassistant_voice_changer_notification", false)
                && (prefs.getBoolean("soundassistant_voice_changer_service", false) || VoiceFeatureUtils.isSoleCapturingClient(context))) {
            startService(context, VoiceChangerService.class);
        }
        if (prefs.getBoolean("soundassistant_specify_recording_state", false)
                && (prefs.getBoolean("soundassistant_specify_recording_service", false) || LogUtil.isOtherAppRecording(context))) {
            startService(context, SpecifyRecordingService.class);
        }
        if (prefs.getBoolean("soundassistant_record_voice_enabled", false)) {
            RecordVoiceFragment.enableRecordVoice(context);
        }
    }

    private static void startService(Context context, Class<?> service) {
        try {
            context.startService(new Intent(context, service));
        } catch (Exception e) {
            Log.d("RecordingReceiver", "startService: " + e.getMessage());
        }
    }
}

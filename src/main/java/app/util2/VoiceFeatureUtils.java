/*
 * Helpers for microphone capture and the voice changer audio parameter. isSoleCapturingClient
 * inspects AudioManager's active recording configurations. getVoiceChangerPosition and
 * applyVoiceChangerMode read device-protected preferences from PrefsLogUtils.
 * applyVoiceChangerMode sends the stored key=value string to AudioManager.setParameters and copies
 * the mode name into a separate preferences file. hasVoiceChangerV2 asks
 * AudioManager.getParameters for a version field.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.game.SemGameManager;

import java.util.List;
import java.util.Locale;

import app.audio.AppUtils;
import app.audio.AudioUtils;
import app.audio.SoundFeatures;

import app.prefs.PrefsLogUtils;

import app.settings.SettingsRescuer;

/*проверка какое приложение полчило микрофон */
public abstract class VoiceFeatureUtils {

    /**
     * Returns true only when exactly one unsilenced client is recording and that client qualifies:
     * a MIC or CAMCORDER source, or a VOICE_COMMUNICATION source from a package SemGameManager
     * reports as a game. The sound assistant's own unsilenced client is skipped but still counted,
     * so with any other client present the result is false.
     */
    public static boolean isSoleCapturingClient(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        List<AudioRecordingConfiguration> activeRecordingConfigurations = audioManager.getActiveRecordingConfigurations();
        if (activeRecordingConfigurations.isEmpty()) {
            return false;
        }
        // Below One UI 6.5, a second configuration rejects at once, silenced or not. From 6.5 on,
        // silenced clients are ignored and only the unsilenced count matters.
        if (AudioUtils.getOneUiVersion(context) < 6.5f && activeRecordingConfigurations.size() > 1) {
            return false;
        }
        boolean soleCapture = false;
        int counter = 0;
        for (AudioRecordingConfiguration configuration : activeRecordingConfigurations) {
            if (!configuration.isClientSilenced()) {
                counter++;
                if ("com.samsung.android.soundassistant".equals(AppUtils.clientPackageOf(configuration))) {
                    continue;
                } else {
                    int audioSource = configuration.getClientAudioSource();
                    if (audioSource == MediaRecorder.AudioSource.MIC || audioSource == MediaRecorder.AudioSource.CAMCORDER) {
                        soleCapture = true;
                    } else if (audioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                        // In the CHINA country code, a game tools version above 605100000 skips
                        // this VOICE_COMMUNICATION client without setting soleCapture, yet it has
                        // already been counted. A missing package leaves the version at 0, so the
                        // check goes on.
                        if ("CHINA".equals(SemSystemProperties.getCountryCode().toUpperCase(Locale.getDefault()))) {
                            PackageManager packageManager = context.getPackageManager();
                            long gameToolsVersion = 0L;
                            try {
                                gameToolsVersion = packageManager.getPackageInfo("com.samsung.android.game.gametools", 0).getLongVersionCode();
                            } catch (PackageManager.NameNotFoundException e) {
                                // Game tools not installed; version stays 0.
                            }
                            if (gameToolsVersion > 605100000L) {
                                continue;
                            }
                        }
                        if (SemGameManager.isAvailable() && SemGameManager.isGamePackage(AppUtils.clientPackageOf(configuration))) {
                            soleCapture = true;
                        }
                    }
                }
            }
        }
        // For example, on 6.5 one MIC recorder plus one silenced client gives counter 1 and true,
        // while two unsilenced MIC recorders give counter 2 and false.
        return soleCapture && counter == 1;
    }

    /**
     * Turns the stored 1-based position (default 1) into a 0-based index and clamps 11 or more to
     * 9: stored 1 gives 0, stored 10 gives 9, stored 15 gives 9. Values below 1 are not clamped,
     * so stored 0 gives -1.
     */
    public static int getVoiceChangerPosition(Context context) {
        int position = PrefsLogUtils.getDeviceProtectedPrefs(context).getInt("soundassistant_voice_changer_checked_pos", 1);
        if (position >= 11) {
            return 9;
        }
        return position - 1;
    }

    public static void applyVoiceChangerMode(Context context, boolean defaultMode) {
        String mode;
        if (SoundFeatures.hasVoiceChanger) {
            SharedPreferences voicePrefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
            String pref1 = voicePrefs.getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0");
            boolean pref2 = voicePrefs.getBoolean("soundassistant_voice_changer_service", false);
            // When defaultMode is set or the service flag is off, mode 0 is sent; otherwise the
            // stored parameter string is sent as is.
            if (defaultMode || !pref2) {
                mode = "l_voice_changer_mode=0";
            } else {
                mode = pref1;
            }
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            Log.d("VoiceFeatureUtils", "setVoiceChangerMode : keyValPairs=" + mode);
            audioManager.setParameters(mode);
            if (SoundFeatures.hasVoiceChanger) {
                String modeString = PrefsLogUtils.getDeviceProtectedPrefs(context).getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0");
                // Parses the number from the first ';'-separated field of the stored string, so
                // "l_voice_changer_mode=3;x" gives 3, and a non-numeric value throws
                // NumberFormatException. The stored string is read even when mode 0 was sent, so
                // the copied name follows the stored choice.
                int mode_number = Integer.parseInt((modeString.split(";"))[0].replace("l_voice_changer_mode=", ""));
                if (mode_number == 9999) {
                    mode_number = 9;
                }
                // 9999 has already been mapped to 9; any other number outside voiceChangerModes
                // throws ArrayIndexOutOfBoundsException.
                String prefKey = SettingsRescuer.voiceChangerModes[mode_number];
                context.getSharedPreferences("voice_changer_mode", 0).edit().putString("SATS5180", prefKey).apply();
            }
        }
    }

    /**
     * Version defaults to 1 when the reply is null or has no field containing "version=". The
     * first such field wins, so "l_voice_changer_mode=0;version=2" gives 2 and true.
     */
    public static boolean hasVoiceChangerV2(Context context) {
        if (!SoundFeatures.hasVoiceChanger) {
            return false;
        }
        String parameters = ((AudioManager) context.getSystemService("audio")).getParameters("l_voice_changer_mode");
        int version = 1;
        if (parameters != null) {
            String[] split = parameters.split(";", -1);
            int length = split.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String str = split[i];
                if (str.contains("version=")) {
                    version = Integer.parseInt(str.replace("version=", ""));
                    break;
                }
                i++;
            }
        }
        return version >= 2;
    }

}

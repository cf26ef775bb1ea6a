/*
 * Reads the device's audio feature flags from SemFloatingFeature once, when the class loads, and
 * keeps them as constants alongside fixed tables. The WellaVo level sets both AT_LEAST flags and
 * the equalizer band count, and the speaker settings set the stereo and multi-speaker flags. The
 * remaining constants are literal lists of effect keys, permissions and package names, plus the
 * Settings.System URI for WELLAVO_AUDIO_PATH. Nothing is read again after loading, so later
 * feature values are not picked up within the same process.
 */
package app.audio;

import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.feature.SemFloatingFeature;

public abstract class SoundFeatures {

    public static final boolean WELLAVO_AT_LEAST_50;
    public static final boolean WELLAVO_AT_LEAST_55;
    public static final int EQ_BAND_COUNT;
    public static final String[] EQ_PRESETS;
    public static final String[] EQ_PRESETS_9_BAND;
    public static final String[] EQ_PRESETS_7_BAND;
    public static final boolean SUPPORT_STEREO_SPEAKER;
    public static final boolean SUPPORT_DOLBY_AUDIO;
    public static final boolean SUPPORT_VOLUME_NORMALIZE;
    public static final boolean SUPPORT_MULTI_SPEAKER;
    public static final String QUICK_CONNECT_PACKAGE;
    public static final boolean hasVoiceChanger;
    public static final String[] voiceChangerEffects;
    public static final String[] STORAGE_PERMISSIONS;
    public static final String[] recordPermissions;
    public static final String[] NOTIFICATION_PERMISSIONS;
    public static final String[] videoPackages;
    public static final String[] systemPackages;
    public static final String[] MEDIA_APP_PACKAGES;
    public static final Uri WELLAVO_AUDIO_PATH_URI;

    static {
        int wellaVoVersion;
        // A missing WellaVo level reads as -1 and is treated as 60, so both AT_LEAST flags come
        // out true.
        if (SemFloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_AUDIO_CONFIG_WELLAVO") == -1) {
            wellaVoVersion = 60;
        } else {
            wellaVoVersion = SemFloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_AUDIO_CONFIG_WELLAVO");
        }

        boolean atLeast50;
        // Example: level 52 gives AT_LEAST_50 true and AT_LEAST_55 false, while level 55 or the
        // missing-value default of 60 gives both true.
        if (wellaVoVersion >= 50) {
            atLeast50 = true;
        } else {
            atLeast50 = false;
        }

        WELLAVO_AT_LEAST_50 = atLeast50;
        WELLAVO_AT_LEAST_55 = wellaVoVersion >= 55;
        // A level of 50 or more, including the default of 60, gives 9 bands; a level of 45 gives
        // 7.
        EQ_BAND_COUNT = atLeast50 ? 9 : 7;
        // Each preset is nine comma-separated signed integers, and the first entry of every table
        // is all zeros. EQ_PRESETS holds five presets and EQ_PRESETS_9_BAND six.
        EQ_PRESETS = new String[]{"0,0,0,0,0,0,0,0,0", "0,0,0,2,3,-2,-4,-4,-4", "0,0,3,-9,-2,3,3,3,3", "0,0,5,-5,-2,2,-1,-1,-1", "0,0,-6,0,1,0,6,6,6"};
        EQ_PRESETS_9_BAND = new String[]{"0,0,0,0,0,0,0,0,0", "5,5,2,1,0,0,0,0,0", "0,3,4,2,0,-1,-1,-2,-5", "3,4,3,1,0,-1,2,4,0", "-2,0,2,2,2,5,4,0,2", "-3,-1,1,2,1,0,1,3,5"};
        // The 7-band table also stores nine values per preset, with the first two always zero, so
        // every table splits into the same number of fields.
        EQ_PRESETS_7_BAND = new String[]{"0,0,0,0,0,0,0,0,0", "0,0,5,4,0,-1,-1,-1,-1", "0,0,2,1,-1,-2,-2,-3,-5", "0,0,4,3,1,-1,2,3,0", "0,0,-1,0,1,4,2,0,2", "0,0,-2,0,1,0,1,4,5"};
        boolean dualSpeaker = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DUAL_SPEAKER");
        boolean stereoSpeaker;
        // A speaker count above 1, or a WellaVo version string containing "spk_stereo", is each
        // enough to enable stereo. For example, one speaker with "spk_stereo" in the version still
        // gives true.
        if (SemFloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_AUDIO_CONFIG_WELLAVO_NUMBER_OF_SPEAKER") <= 1 && !SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_AUDIO_CONFIG_WELLAVO_VERSION").contains("spk_stereo")) {
            stereoSpeaker = false;
        } else {
            stereoSpeaker = true;
        }

        SUPPORT_STEREO_SPEAKER = stereoSpeaker;
        SUPPORT_DOLBY_AUDIO = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_MMFW_SUPPORT_DOLBY_AUDIO");
        // Volume normalization is a plain substring test on the same version string used for the
        // stereo check.
        SUPPORT_VOLUME_NORMALIZE = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_AUDIO_CONFIG_WELLAVO_VERSION").contains("volume_normalize");
        // The dual speaker flag counts as multi-speaker on its own, even when stereo is false.
        SUPPORT_MULTI_SPEAKER = dualSpeaker || stereoSpeaker;
        QUICK_CONNECT_PACKAGE = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_QUICKCONNECT_CONFIG_PACKAGE_NAME");
        // Voice changer support comes from this single feature flag, with no further check.
        hasVoiceChanger = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_VOICE_CHANGER");
        // Seven voice changer effect parameter names in a fixed order, held as plain strings.
        voiceChangerEffects = new String[]{"echo_delay", "echo_ratio", "tremolo_freq", "tremolo_intensity", "vibrato_freq", "vibrato_intensity", "pitch_level"};
        // Permission names in the string form used by the Android runtime permission APIs.
        STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        recordPermissions = new String[]{"android.permission.RECORD_AUDIO"};
        NOTIFICATION_PERMISSIONS = new String[]{"android.permission.POST_NOTIFICATIONS", "android.permission.BLUETOOTH_CONNECT"};
        videoPackages = new String[]{"com.samsung.android.videolist", "com.samsung.android.video"};
        // Package names written out literally, including both soundassistant package variants and
        // systemui.
        systemPackages = new String[]{"com.android.settings", "com.android.vending", "com.google.android.gm", "com.samsung.android.calendar", "com.samsung.android.contacts", "com.samsung.android.messaging", "com.samsung.knox.securefolder", "com.sec.epdgtestapp", "com.sec.keystringscreen", "com.google.android.apps.docs", "com.samsung.android.email.provider", "com.android.development", "com.google.android.googlequicksearchbox", "com.microsoft.office.excel", "com.microsoft.office.powerpoint", "com.microsoft.office.word", "com.microsoft.office.onenote", "com.microsoft.skydrive", "com.samsung.android.app.reminder", "com.samsung.android.devicecog", "com.samsung.android.isag.issmanager", "com.samsung.android.oneconnect", "com.samsung.android.packageinspector", "com.sec.android.app.clockpackage", "com.sec.android.app.myfiles", "com.sec.android.app.samsungapps", "com.skype.raider", "com.google.android.apps.tachyon", "com.samsung.android.app.notes", "com.samsung.android.app.watchmanager", "com.samsung.android.spay", "com.samsung.android.voc", "com.sec.android.app.popupcalculator", "com.sec.android.app.fm", "android.autoinstalls.config.samsung", "com.google.android.gms", "com.samsung.upsmtheme.home", "com.amazon.mShop.android.shopping", "com.verizon.messaging.vzmsgs", "com.samsung.android.bixby.bridge", "com.vcast.mediamanager", "com.verizon.llkagent", "com.asurion.android.verizon.vms", "com.sec.android.easyMover", "com.skt.prod.phone", "com.skt.prod.dialer", "com.samsung.android.spayfw", "com.baidu.searchbox_samsung", "com.diotek.sec.lookup.dictionary", "com.samsung.android.app.spage", "com.qualcomm.uimremoteserver", "com.samsung.android.mateagent", "com.samsung.android.spdfnote", "com.samsung.hongbaoassistant", "com.samsung.android.globalroaming", "com.sohu.newsclient.samsungcocktail", "com.samsung.android.weather", "com.sec.android.daemonapp", "com.samsung.android.bixby.agent", "com.sec.android.soundassistant", "com.samsung.android.soundassistant", "com.samsung.android.app.aodservice", "com.sec.android.easyonehand", "com.sec.android.cover.ledcover", "com.samsung.android.app.scrollcapture", "com.android.systemui", "com.sec.android.app.vepreload", "com.samsung.android.mtp", "com.sec.android.app.launcher", "com.android.wallpaperbackup", "com.samsung.android.providers.trash", "com.samsung.android.smartsuggestions"};
        MEDIA_APP_PACKAGES = new String[]{"com.google.android.youtube", "com.android.chrome", "com.google.android.apps.youtube.kids", "com.mxtech.videoplayer.ad", "flipboard.boxer.app"};
        // getUriFor gives the content URI of this System setting, which can be passed to
        // ContentResolver.registerContentObserver to be told of changes.
        WELLAVO_AUDIO_PATH_URI = Settings.System.getUriFor("WELLAVO_AUDIO_PATH");
    }
}

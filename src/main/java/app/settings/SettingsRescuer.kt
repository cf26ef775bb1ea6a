/*
 * Copies the app's current settings into per-status SharedPreferences files, storing each value
 * under an SATSnnnn id as a display string: On/Off, a label from the arrays below, a package name
 * or a count. The setDefault* methods seed values and the rescue* methods read live preferences.
 * Both write through putStatusIfAbsent, so the first write for an id wins and later writes leave
 * it unchanged. restoreStatus also deletes two older key forms of each id, and hasSavedStatus
 * probes those forms. The log* helpers hand analytics work to EffectTypeBinding as BackgroundTask
 * or AnalyticsEvent jobs, and registerAnalytics sets up the shared Tracker, guarded by registered.
 */
package app.settings

import analytics.SenderConfig
import analytics.Tracker
import android.app.Application
import android.content.Context
import android.os.Trace
import app.audio.AudioUtils
import app.audio.CustomVibrationUtil
import app.prefs.PrefsLogUtils
import app.util3.LogUtil
import app.volume.ui.TaskRunnable
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import helpers.DeviceUtils
import kotlin.math.ceil

object SettingsRescuer {
    @JvmField
    val dualAppOptions = arrayOf("AllApps", "None")
    /**
     * Set on the first registerAnalytics call; every later call returns at once.
     */
    var registered: Boolean = false
    @JvmField
    val numberLabels = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
    @JvmField
    val alignmentOptions = arrayOf("Right", "Left")
    /**
     * Indexed by the parsed voice changer mode; index 9, Custom, is reached through the stored
     * value 9999.
     */
    @JvmField
    val voiceChangerModes = arrayOf(
        "Default",
        "Little girl",
        "Middle-aged man",
        "Sci-fi horror",
        "Ethereal",
        "Warbling",
        "Lo-fi landline",
        "Baby",
        "Robot",
        "Custom"
    )

    /**
     * Wraps a kind 2 BackgroundTask, a detail event, and posts it on the shared handler after
     * delayMillis.
     */
    fun logDelayed(delayMillis: Long, action: String, detail: String) {
        val task = BackgroundTask(2, action, detail)
        EffectTypeBinding.handler.value.postDelayed(TaskRunnable(1, task), delayMillis)
    }

    @JvmStatic
    fun logEvent(hintText: String, str: String?, detail: String) {
        EffectTypeBinding.post(AnalyticsEvent(hintText, str, detail, 0))
    }

    fun logValue(key: String, value: String) {
        // Kind 1 makes the task run sendSetting with this key and value.
        EffectTypeBinding.post(BackgroundTask(1, key, value))
    }

    // Writes the value only when the status has not been stored yet
    @JvmStatic
    fun putStatusIfAbsent(context: Context, prefName: String, statusId: String, value: String) {
        val prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        LogUtil.logCallerFormatAt(1, "prefName=$prefName, statusId=$statusId, value=$value")
        // "NOT SET" serves as the missing marker, so a status whose stored value is literally "NOT
        // SET" is also overwritten.
        if (prefs.getString(statusId, "NOT SET") == "NOT SET") {
            LogUtil.logCallerFormatAt(1, "    update : statusId=$statusId, set to value=$value")
            prefs.edit().putString(statusId, value).apply()
        }
    }

    fun removePref(context: Context, prefName: String, statusId: String) {
        LogUtil.logFormattedMethod("statusId=$statusId")
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(statusId).apply()
    }

    // Stores the current value and drops the older keys of the same status
    fun restoreStatus(context: Context, prefName: String, statusId: String, value: String) {
        LogUtil.logFormattedMethod("[rescue] prefName=$prefName, statusId=$statusId, value=$value")
        putStatusIfAbsent(context, prefName, statusId, value)
        // Example: statusId SATS5306 removes the keys 5306 and SAT_S5306. The current value is
        // written first, so it does not depend on the removed keys.
        removePref(context, prefName, statusId.takeLast(4))
        removePref(context, prefName, "SAT_S" + statusId.takeLast(4))
    }

    @JvmStatic
    fun rescueRaltaTix(context: Context) {
        // SATS5306 is written whether the feature is on or off.
        restoreStatus(context, "volume_star", "SATS5306", toOnOff(PrefsLogUtils.getBoolPref(context, "RaltaTixFenraRexEnabled", false)))
        // The detail ids 5301 to 5305 are written only while the feature is enabled; when it is
        // off, they keep whatever they already hold.
        if (PrefsLogUtils.getBoolPref(context, "RaltaTixFenraRexEnabled", false)) {
            restoreStatus(context, "volume_star", "SATS5301", PrefsLogUtils.getStringPref(context, "RaltaTixFenraRexEffectType", "BLOB_BUBBLE"))
            restoreStatus(context, "volume_star", "SATS5302", PrefsLogUtils.getStringPref(context, "RaltaTixFenraRexTextureType", "MESH"))
            restoreStatus(context, "volume_star", "SATS5303", PrefsLogUtils.getStringPref(context, "RaltaTixFenraRexControlType", "BAR"))
            restoreStatus(context, "volume_star", "SATS5304", PrefsLogUtils.getStringPref(context, "RaltaTixFenraRexBarShapeType", "WIDE1"))
            restoreStatus(context, "volume_star", "SATS5305", PrefsLogUtils.getStringPref(context, "RaltaTixFenraRexKnobShapeType", "NORMAL"))
        }
    }

    fun toOnOff(value: Boolean): String {
        return if (value) "On" else "Off"
    }

    @JvmStatic
    fun rescueSoundSettings(context: Context) {
        restoreStatus(context, "control_media_volume", "SATS5010", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_media_volume", true)))
        restoreStatus(context, "dual_app_sound", "SATS5020", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_ignore_audio_focus", false)))
        restoreStatus(context, "control_music_with_volume_keys", "SATS5060", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_volume_key_long_press", false)))
        restoreStatus(context, "favorite_media_app", "SATS5070", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_favorite_media", false)))
        restoreStatus(context, "alert_through_headphones_ringtone", "SATS5081", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_headphone_alert_ringtone", false)))
        restoreStatus(context, "alert_through_headphones_alarm", "SATS5082", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_headphone_alert_alarm", false)))
        restoreStatus(context, "alert_through_headphones_notification", "SATS5083", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_headphone_alert_notification", false)))
        restoreStatus(context, "reverse_stereo", "SATS5090", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_lr_switching", false)))
        restoreStatus(context, "mute_media_by_vibrate_or_silent_mode", "SATS5150", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_mute_media_by_vibrate_or_silent_mode", false)))
        restoreStatus(context, "specify_recording", "SATS5200", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_specify_recording", false)))
        restoreStatus(context, "concert_hall", "SATS5210", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_concert_hall", false)))
        // Takes the first ;-separated part and strips the prefix. Example:
        // "l_voice_changer_mode=3;other" gives 3, which becomes "Sci-fi horror". The result must
        // be numeric.
        val v = PrefsLogUtils.getDeviceProtectedPrefs(context).getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0")!!.split(";")[0].replace("l_voice_changer_mode=", "").toInt()
        // Apart from 9999, the parsed mode must lie between 0 and 9 to index voiceChangerModes.
        restoreStatus(context, "voice_changer_mode", "SATS5180", voiceChangerModes[if (v == 9999) 9 else v])
        restoreStatus(context, "ignore_ducking_by_navigation", "SATS5320", toOnOff(context.getSharedPreferences("com.samsung.android.soundassistant_preferences", 0).getBoolean("pref_key_ignore_ducking", false)))
    }

    @JvmStatic
    fun rescueDetailSettings(context: Context) {
        val prefs = PrefsLogUtils.getDeviceProtectedPrefs(context)
        // With multi-focus on, the status is always AllApps and the stored uid is ignored.
        if (AudioUtils.isMultiAudioFocusEnabled(context)) {
            restoreStatus(context, "dual_app_sound_app", "SATS5021", dualAppOptions[0])
        } else {
            // A stored -1 means no uid. In that case, or when the uid has no package, SATS5021 is
            // not written here.
            val uid: Int? = prefs.getInt("soundassistant_ignore_audio_focus_uid", -1).takeIf { it != -1 }
            if (uid != null) {
                val packageNameForUid: String? = AudioUtils.getPackageNameForUid(uid, context.packageManager)
                if (packageNameForUid != null) {
                    restoreStatus(context, "dual_app_sound_app", "SATS5021", packageNameForUid)
                }
            }
        }
        val str = prefs.getString("soundassistant_media_key_package_name", "")
        // A missing or empty package name leaves SATS5071 unwritten.
        val value = if (str != null) str.takeIf { it.length > 0 } else null
        if (value != null) {
            restoreStatus(context, "favorite_media_app_package", "SATS5071", value)
        }
        // Default 10 matches the seed value in setDefaultAppStatus.
        restoreStatus(context, "media_volume_step", "SATS5100", prefs.getInt("soundassistant_volume_step_progress", 10).toString())
        restoreStatus(context, "voice_changer_notification", "SATS5181", toOnOff(PrefsLogUtils.getDeviceProtectedPrefs(context).getBoolean("soundassistant_voice_changer_notification", false)))
    }

    @JvmStatic
    fun rescueRingtonePatterns(context: Context) {
        // Counts are taken with type 0 for the ringtone status and type 1 for the notification
        // status, and each is stored as a decimal string.
        val vibrationCount = CustomVibrationUtil.getCustomVibrationCount(context.contentResolver, 0).toString()
        restoreStatus(context, "customize_ringtone_patterns", "SATS5190", vibrationCount)
        val vibrationCount2 = CustomVibrationUtil.getCustomVibrationCount(context.contentResolver, 1).toString()
        restoreStatus(context, "customize_notification_patterns", "SATS5191", vibrationCount2)
        LogUtil.logFormattedMethod("ringtone=$vibrationCount, noti=$vibrationCount2")
    }

    @JvmStatic
    fun setDefaultRaltaTixStatus(context: Context) {
        // These ids match rescueRaltaTixSettings. If this runs first, putStatusIfAbsent keeps
        // these defaults and the later rescue values are ignored.
        putStatusIfAbsent(context, "volume_star", "SATS5110", "Off")
        putStatusIfAbsent(context, "volume_star_layout_step", "SATS5130", "Right")
        putStatusIfAbsent(context, "volume_hint_from_volume_star", "SATS5173", "On")
        putStatusIfAbsent(context, "floating_button", "SATS5000", "Off")
        putStatusIfAbsent(context, "app_dual_volume", "SATS5030", "On")
        putStatusIfAbsent(context, "av_sync_from_volume_star", "SATS5170", "Off")
        putStatusIfAbsent(context, "toolbar_from_volume_star", "SATS5171", "On")
        putStatusIfAbsent(context, "app_volume_from_volume_star", "SATS5172", "On")
    }

    // Checks whether a value is still stored under one of the older keys
    @JvmStatic
    fun hasSavedStatus(context: Context): Boolean {
        // Probes the two older key forms that restoreStatus removes, 5110 and SAT_S5110, in the
        // volume_star file.
        val s = "SATS5110".takeLast(4)
        val prevValue1 = context.getSharedPreferences("volume_star", Context.MODE_PRIVATE).getString(s, null)
        val s2 = "SAT_S" + "SATS5110".takeLast(4)
        val prevValue2 = context.getSharedPreferences("volume_star", Context.MODE_PRIVATE).getString(s2, null)
        LogUtil.logFormattedMethod("prevValue1=$prevValue1, prevValue2=$prevValue2")
        // True means an older key is still present, which is the case until restoreStatus runs for
        // SATS5110.
        return if (prevValue1 != null || prevValue2 != null) {
            LogUtil.logFormattedMethod("return true")
            true
        } else {
            LogUtil.logFormattedMethod("return false")
            false
        }
    }

    @JvmStatic
    fun rescueRaltaTixSettings(context: Context) {
        restoreStatus(context, "volume_star", "SATS5110", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixEnabled", false)))
        // The stored alignment must be 0 (Right) or 1 (Left) to index alignmentOptions.
        restoreStatus(context, "volume_star_layout_step", "SATS5130", alignmentOptions[PrefsLogUtils.getVolumePrefs(context).getInt("RaltaTixAligned", 0)])
        restoreStatus(context, "volume_hint_from_volume_star", "SATS5173", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixHintEnabled", true)))
        // Any nonzero floating state counts as On.
        restoreStatus(context, "floating_button", "SATS5000", toOnOff(PrefsLogUtils.getVolumePrefs(context).getInt("RaltaTixFloatingState", 0) != 0))
        restoreStatus(context, "app_dual_volume", "SATS5030", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixDualAppVolume", true)))
        // SATS5031 has no seed in setDefaultRaltaTixStatus, so only this call writes it.
        restoreStatus(context, "dual_music_call_volume", "SATS5031", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixDualMusicCallVolume", false)))
        restoreStatus(context, "av_sync_from_volume_star", "SATS5170", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixShowAvSync", false)))
        restoreStatus(context, "toolbar_from_volume_star", "SATS5171", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixShowToolbar", true)))
        restoreStatus(context, "app_volume_from_volume_star", "SATS5172", toOnOff(PrefsLogUtils.getVolumePrefs(context).getBoolean("RaltaTixAppSound", true)))
    }

    @JvmStatic
    fun setDefaultAppStatus(context: Context) {
        // Both package statuses are seeded with an empty string. A later rescue write for these
        // ids then finds them set and leaves them unchanged.
        putStatusIfAbsent(context, "dual_app_sound_app", "SATS5021", "")
        putStatusIfAbsent(context, "favorite_media_app_package", "SATS5071", "")
        putStatusIfAbsent(context, "media_volume_step", "SATS5100", "10")
        putStatusIfAbsent(context, "voice_changer_notification", "SATS5181", "Off")
    }

    @JvmStatic
    fun setDefaultStatus(context: Context) {
        putStatusIfAbsent(context, "control_media_volume", "SATS5010", "On")
        putStatusIfAbsent(context, "dual_app_sound", "SATS5020", "Off")
        putStatusIfAbsent(context, "control_music_with_volume_keys", "SATS5060", "Off")
        putStatusIfAbsent(context, "favorite_media_app", "SATS5070", "Off")
        putStatusIfAbsent(context, "alert_through_headphones_ringtone", "SATS5081", "Off")
        putStatusIfAbsent(context, "alert_through_headphones_alarm", "SATS5082", "Off")
        putStatusIfAbsent(context, "alert_through_headphones_notification", "SATS5083", "Off")
        putStatusIfAbsent(context, "reverse_stereo", "SATS5090", "Off")
        putStatusIfAbsent(context, "mute_media_by_vibrate_or_silent_mode", "SATS5150", "Off")
        putStatusIfAbsent(context, "specify_recording", "SATS5200", "Off")
        putStatusIfAbsent(context, "concert_hall", "SATS5210", "Off")
        // SATS5310 and SATS5311 share the record_voice_setting file and are both seeded Off; no
        // rescue method here writes them.
        putStatusIfAbsent(context, "record_voice_setting", "SATS5310", "Off")
        putStatusIfAbsent(context, "record_voice_setting", "SATS5311", "Off")
        putStatusIfAbsent(context, "ignore_ducking_by_navigation", "SATS5320", "Off")
    }

    // Volume 100 is reported as step "11", other values as the rounded-up tenth
    @JvmStatic
    fun toStepString(i: Int): String {
        if (i == 100) return "11"
        // Example: 45 gives ceil(4.5) = "5", 91 gives "10" and 0 gives "0", so only exactly 100
        // maps to "11".
        return ceil(i / 10.0f).toInt().toString()
    }

    @JvmStatic
    fun registerAnalytics(app: Application, context: Context) {
        if (registered) return
        registered = true
        val appUIVersion = AudioUtils.getOneUiSdkVersion(context).toString()
        LogUtil.logFormattedMethod("registerSamsungAnalytics appTrackingId = YOUR_APP_TRACKING_ID appUiVersion = $appUIVersion")
        val senderConfig = SenderConfig()
        // The configuration gets period -1, the One UI SDK version as app version, and enabled set
        // to true.
        senderConfig.period = -1
        senderConfig.appVersion = appUIVersion
        senderConfig.enabled = true
        Trace.beginSection("SamsungAnalytics setConfiguration")
        // Locking the Tracker class makes the check, the reset and the creation one step with
        // respect to other code that locks it.
        synchronized(Tracker::class.java) {
            val existing = Tracker.instance
            if (existing != null && existing.client != null) {
                val applicationContext = app.applicationContext
                val configuration = Tracker.instance!!.client!!.configuration as SenderConfig?
                // Drop the previous instance when it has no configuration and is not allowed
                if (!DeviceUtils.isAllowed(applicationContext) && configuration == null) {
                    val previousState = Tracker.instance!!.client!!.state
                    c.b_2 = -1
                    c.a_3 = null
                    Tracker.instance = null
                }
            }
            val current = Tracker.instance
            // A new Tracker is created only when none exists or the existing one has no client.
            // Otherwise the instance already in place is kept and senderConfig goes unused.
            if (current == null || current.client == null) {
                Tracker.instance = Tracker(app, senderConfig)
            }
        }
        // Closes the trace section opened before the lock, so the section spans the whole
        // configuration step.
        Trace.endSection()
    }
}

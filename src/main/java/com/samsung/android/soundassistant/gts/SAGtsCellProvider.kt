/*
 * Publishes the app's sound settings to the gtscell framework as item groups, applies incoming
 * items, and lists and resets settings that differ from their defaults. onCreate must run first:
 * it builds the preference, audio-manager and preset wrappers and the ordered providerList, which
 * getGtsItemGroups and setGtsItem both walk. getUserConfigItems checks preferences, the app
 * database, AudioUtils and the wrapper to name each changed setting. resetUserConfigItems writes
 * the matching defaults back, batches its preference writes in one editor and reports pass or
 * fatal error through the callback.
 */
package com.samsung.android.soundassistant.gts

import android.content.Intent
import android.util.Log
import app.audio.AudioUtils
import app.audio.CustomVibrationUtil
import app.audio.FloatingButtonIntents
import app.cell.AppVolumeGroupGenerator
import app.cell.FlexUiItemGroup
import app.cell.OtherSettingsGroup
import app.cell.SeparateAppSoundGroup
import app.cell.SoundSettingsBase
import app.cell.StarNewSettingsItemGroup
import app.cell.VibrationPatternGroup
import app.cell.VoiceChangerGroup
import com.samsung.android.gtscell.GtsCellProvider
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.cell.UserConfigItem
import com.samsung.android.gtscell.data.cell.resettableItem
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R
import app.db.SoundAssistantDb
import app.audio.device.SoundAssistantWrapper
import app.audio.device.PrefsRaltaTixSettings
import app.prefs.PrefsLogUtils
import app.wellavo.AafPresetManager
import app.util2.VoiceFeatureUtils

class SAGtsCellProvider : GtsCellProvider() {
    /**
     * These lateinit fields are assigned only in onCreate; calling another override earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var soundAssistantManagerWrapper: SoundAssistantWrapper
    private lateinit var preferenceWrapper: PrefsRaltaTixSettings
    private lateinit var aAF: AafPresetManager

    /**
     * Order matters: it is the order of the published groups and the precedence when two groups
     * claim the same key.
     */
    private lateinit var providerList: ArrayList<SoundSettingsBase>

    /**
     * The category argument is ignored, and every group is rebuilt on each call.
     */
    override fun getGtsItemGroups(category: String) = providerList.map { it.buildGroup() }

    /**
     * Dispatch stops at the first provider whose hasKey accepts the item key, so only that group
     * applies it; if none does, the callback receives an UNSUPPORTED_ITEM error for that key.
     */
    override fun setGtsItem(fromCategory: String, fromItem: GtsItem, fromConfiguration: GtsConfiguration, resultCallback: ResultCallback) {
        for (provider in providerList) {
            if (provider.hasKey(fromItem.key)) {
                provider.applyItem(fromCategory, fromItem, fromConfiguration, resultCallback)
                return
            }
        }
        resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_ITEM))
    }

    /**
     * Returns the same category string whatever category is passed in.
     */
    override fun getPrivateCategory(category: String): String = "com.samsung.android.soundassistant.category.SOUND_ASSISTANT"

    override fun onCreate(): Boolean {
        // context!! throws NullPointerException if the provider has no context yet, which aborts
        // onCreate before providerList exists.
        preferenceWrapper = PrefsRaltaTixSettings(context!!)
        soundAssistantManagerWrapper = SoundAssistantWrapper(context!!)
        aAF = AafPresetManager(context)

        providerList = ArrayList<SoundSettingsBase>().apply {
            context!!.let {
                add(AppVolumeGroupGenerator(it, "individual_app_volume"))
                add(StarNewSettingsItemGroup(it))
                add(FlexUiItemGroup(it))
                add(SeparateAppSoundGroup(it, ""))
                add(OtherSettingsGroup(it))
                add(VibrationPatternGroup(it, ""))
                add(VoiceChangerGroup(it))
            }
        }

        return super.onCreate()
    }

    override fun getUserConfigItems(): List<UserConfigItem> {
        context!!.let {
            // Each check below mirrors a step in resetUserConfigItems. It calls resettableItem
            // with the setting's title only when the current value differs from what that reset
            // writes; for example, a media volume interval of 5 is flagged because the reset sets
            // 10.
            val otherPref = PrefsLogUtils.getDeviceProtectedPrefs(it)

            return ArrayList<UserConfigItem>().apply {
                if (preferenceWrapper.isEnabled2) resettableItem(it.getString(R.string.volume_star_new_settings_title))
                if (preferenceWrapper.isFenraRexEnabled) resettableItem(it.getString(R.string.volume_customlook_flexui_title))
                // A database failure here only leaves out the individual app volume entry instead
                // of failing the whole list.
                runCatching {
                    if (SoundAssistantDb.getInstance(it).getAllApps().size > 0) resettableItem(it.getString(R.string.individual_volume_app_settings_title))
                }
                if (!soundAssistantManagerWrapper.getVolumeMode(1)) {
                    resettableItem(it.getString(R.string.media_volume_settings_title))
                }
                if (soundAssistantManagerWrapper.getVolumeMode(2)) {
                    resettableItem(it.getString(R.string.mute_media_by_vibrate_or_silent_mode_settings_title))
                }
                if (soundAssistantManagerWrapper.mediaVolumeInterval != 10) {
                    resettableItem(it.getString(R.string.change_step_volume_title))
                }
                if (PrefsLogUtils.getDeviceProtectedPrefs(it).getBoolean("soundassistant_volumekey_longpress_settings", false)) {
                    resettableItem(it.getString(R.string.volumekey_longpress_setting_title))
                }
                if (otherPref.getBoolean("soundassistant_media_key_receiver_settings", false)) {
                    resettableItem(it.getString(R.string.media_key_press_setting_title))
                }
                // Count the stored AV sync entries
                val db = SoundAssistantDb.getInstance(it)
                // Rows are counted by walking the cursor, and a null cursor leaves the count at 0;
                // inside also, it names the cursor and shadows the Context, and after the block it
                // is the Context again.
                val cursor = db.openDatabase().query("av_sync", null, null, null, null, null, null)
                var avSyncCount = 0
                cursor?.also {
                    if (it.moveToFirst()) {
                        do {
                            avSyncCount++
                        } while (it.moveToNext())
                    }
                    it.close()
                }
                db.release()
                if (avSyncCount > 0) {
                    resettableItem(it.getString(R.string.av_sync_title))
                }
                if (AudioUtils.isIgnoreDucking(it)) {
                    resettableItem(it.getString(R.string.ignore_ducking_title))
                }
                if (aAF.isConcertHallEnabled) {
                    resettableItem(it.getString(R.string.concert_hall_label))
                }
                if (AudioUtils.isSoundLrSwitchEnabled(it)) {
                    resettableItem(it.getString(R.string.lr_sound_switching_setting_title))
                }
                // Flagged when stream 2 or 4 reports active, or stream 5 reports inactive;
                // resetUserConfigItems reassigns devices for exactly these three streams.
                if (AudioUtils.isStreamActive(it, 2)
                    || AudioUtils.isStreamActive(it, 4)
                    || !AudioUtils.isStreamActive(it, 5)
                ) {
                    resettableItem(it.getString(R.string.headphone_alert_setting_title))
                }
                // Both branches add the same title: either multi audio focus is on, or a single
                // app uid other than -1 is ignoring audio focus.
                if (AudioUtils.isMultiAudioFocusEnabled(it)) {
                    resettableItem(it.getString(R.string.multi_audio_focus_title))
                } else {
                    if (soundAssistantManagerWrapper.uidIgnoredAudioFocus != -1) {
                        resettableItem(it.getString(R.string.multi_audio_focus_title))
                    }
                }
                if (otherPref.getBoolean("soundassistant_voice_changer_notification", false)) {
                    resettableItem(it.getString(R.string.voice_changer))
                }
                if (otherPref.getBoolean("soundassistant_specify_recording_state", false)) {
                    resettableItem(it.getString(R.string.specify_recording))
                }
                if (otherPref.getBoolean("soundassistant_record_voice_enabled", false)) {
                    resettableItem(it.getString(R.string.record_voice))
                }
                // Custom vibration counts for kinds 0 and 1 are summed, so one custom pattern of
                // either kind is enough; for example, 0 + 1 = 1 adds the entry.
                if (
                    CustomVibrationUtil.getCustomVibrationCount(it.contentResolver, 0)
                    + CustomVibrationUtil.getCustomVibrationCount(it.contentResolver, 1)
                    != 0
                ) {
                    resettableItem(it.getString(R.string.vibration_pattern_title))
                }
            }
        }
    }

    override fun resetUserConfigItems(callback: ResultCallback) {
        context!!.let {
            // Only the two database steps, which run inside runCatching, can clear success; an
            // exception from any other step leaves the method without invoking the callback.
            var success = true
            val preferences = PrefsLogUtils.getDeviceProtectedPrefs(it)
            // All preference writes go through this one editor, and none of them is visible to
            // readers until apply() runs near the end.
            val otherPref = preferences.edit()

            if (preferenceWrapper.isEnabled2) {
                preferenceWrapper.isEnabled2 = false
                // Tells systemui, limited by setPackage, which setting changed through the
                // changed_setting extra.
                it.sendBroadcast(Intent("android.intent.action.RALTATIX_SETTING_CHANGED").apply {
                    putExtra("changed_setting", "raltatix_enabled")
                    setPackage("com.android.systemui")
                })
                // When the floating state is nonzero, the floating button is re-enabled after the
                // feature is turned off.
                if (preferenceWrapper.floatingState != 0) {
                    it.sendBroadcast(FloatingButtonIntents.soundSettingChangedIntent.apply {
                        putExtra("changed_setting", "soundassistant_floating_state")
                    })
                    it.sendBroadcast(FloatingButtonIntents.enableFloatingButtonIntent)
                }
            }
            if (preferenceWrapper.isFenraRexEnabled) {
                preferenceWrapper.isFenraRexEnabled = false
                it.sendBroadcast(Intent("android.intent.action.RALTATIX_EFFECT_UI_SETTING_CHANGED").apply {
                    setPackage("com.android.systemui")
                })
            }

            val db = SoundAssistantDb.getInstance(it)
            // Each app is set back to volume 100 and its row deleted. If an exception occurs
            // mid-loop, apps handled earlier stay reset, and the failure is logged and marks the
            // reset as failed.
            db.runCatching {
                val appList = getAllApps()
                if (appList.size > 0) {
                    for (item in appList) {
                        soundAssistantManagerWrapper.setApplicationVolume(item.uid, 100)
                        deleteAppByUid(item.uid)
                    }
                }
            }.exceptionOrNull()?.let { e ->
                Log.e(TAG, "app volume error : $e")
                success = false
            }
            // Each wrapper call is paired with the preference key that records the same value:
            // volume modes 1 and 2 and an interval of 10 are restored to match the checks in
            // getUserConfigItems.
            soundAssistantManagerWrapper.setVolumeMode(1, true)
            otherPref.putBoolean("soundassistant_media_vol", true)
            soundAssistantManagerWrapper.setVolumeMode(2, false)
            otherPref.putBoolean("soundassistant_mute_media_by_vibrate_or_silent_mode", false)
            soundAssistantManagerWrapper.mediaVolumeInterval = 10
            otherPref.putInt("soundassistant_volume_step_progress", 10)
            AudioUtils.setVolumeKeyLongPress(it, false)
            otherPref.putBoolean("soundassistant_volumekey_longpress_settings", false)
            if (preferences.getBoolean("soundassistant_media_key_receiver_settings", false)) {
                // The receiver package is read from the stored preferences before it is disabled,
                // and only an enabled receiver is touched.
                val media = preferences.getString("soundassistant_media_key_package_name", null)
                AudioUtils.setMediaKeyReceiver(it, media, false)
                otherPref.putBoolean("pref_key_favorite_media", false)
            }
            db.runCatching {
                // Dropping and recreating av_sync with the same columns empties it, so the row
                // count in getUserConfigItems becomes 0.
                val avSyncDb = db.openDatabase()
                avSyncDb.execSQL("DROP TABLE IF EXISTS av_sync")
                avSyncDb.execSQL(
                    "CREATE TABLE IF NOT EXISTS av_sync ( _id INTEGER PRIMARY KEY AUTOINCREMENT, av_sync_address TEXT, av_sync_level INTEGER );"
                )
                db.release()
            }.exceptionOrNull()?.let { e ->
                Log.e(TAG, "drop av sync table error : $e")
                success = false
            }
            // Ignore-ducking is cleared only on devices where isOneUi7Plus reports true.
            if (AudioUtils.isOneUi7Plus(it)) AudioUtils.setIgnoreDucking(it, false)
            // Turn the concert hall effect off
            aAF.setEffectValues(3, -1, intArrayOf(0))
            otherPref.putBoolean("pref_key_concert_hall", false)
            if (AudioUtils.isMultiAudioFocusEnabled(it)) {
                AudioUtils.setIgnoreAudioFocus(it, false, true)
            }
            // A uid of -1 is the value the multi audio focus check treats as no app ignoring
            // focus, so writing it back stops that entry from being flagged.
            if (preferences.getBoolean("soundassistant_ignore_audio_focus_enabled", false) && soundAssistantManagerWrapper.uidIgnoredAudioFocus != -1) {
                soundAssistantManagerWrapper.ignoreAudioFocusForApp(soundAssistantManagerWrapper.uidIgnoredAudioFocus, false)
                otherPref.putInt("soundassistant_ignore_audio_focus_uid", -1)
                otherPref.putBoolean("soundassistant_ignore_audio_focus_enabled", false)
            }
            // Custom vibrations are deleted from two provider URIs; this undoes the summed count
            // check.
            CustomVibrationUtil.deleteCustomVibrations(it, "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo", true)
            CustomVibrationUtil.deleteCustomVibrations(it, "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification", true)
            // Devices for streams 2, 4 and 5 are reassigned; this undoes the headphone alert check
            // on the same streams.
            soundAssistantManagerWrapper.setDeviceForStream(2, 0)
            soundAssistantManagerWrapper.setDeviceForStream(4, 0)
            soundAssistantManagerWrapper.setDeviceForStream(5, 3)
            if (AudioUtils.isSoundLrSwitchEnabled(it)) AudioUtils.setSoundLrSwitch(it, false)
            otherPref.putBoolean("soundassistant_specify_recording_state", false)
            VoiceFeatureUtils.applyVoiceChangerMode(it, true)
            otherPref.putBoolean("soundassistant_voice_changer_notification", false)
            otherPref.putInt("soundassistant_voice_changer_checked_pos", 1)
            otherPref.putInt("soundassistant_voice_changer_custom_pos", 1)
            otherPref.putBoolean("soundassistant_record_voice_enabled", false)
            // SharedPreferences.apply() commits the batched edits in memory and writes them to
            // disk asynchronously, so the callback may run before they are saved.
            otherPref.apply()
            // ResetPass is reported only when neither database step failed; otherwise FATAL is
            // reported even though the other defaults were still written.
            if (success) {
                callback.onResult(GtsItemResult.ResetPass)
            } else {
                callback.onResult(GtsItemResult.ResetError(GtsItemResult.ErrorReason.FATAL))
            }
        }
    }

    companion object {
        /**
         * Log tag for the two database error messages in resetUserConfigItems.
         */
        private const val TAG = "AppVolumeGroupGenerator"
    }
}

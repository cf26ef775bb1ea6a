/*
 * Wraps each of seven on/off sound settings as a GtsCell switch item. isOn reads the current state
 * from the source for its kind, buildSupplier builds a switch expression and a BooleanItemSupplier
 * from that state, and applyItem passes an incoming Boolean to setOn. Kinds 0, 1, 2 and 4 write
 * both the real setting and a Boolean in prefs, kind 3 writes a device-protected flag and then the
 * audio setting, and kinds 5 and 6 write only through AudioUtils. The kind indexes KEYS and
 * TITLES, so it must be 0 to 6.
 */
package app.cell

import android.content.Context
import app.audio.AudioUtils
import app.prefs.PrefsLogUtils
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.soundassistant.R

/**
 * One on/off sound setting of the "other settings" group, chosen by kind: 0 media volume only,
 * 1 mute media by vibrate or silent mode, 2 volume key long press, 3 ignore ducking, 4 concert
 * hall, 5 left/right sound switching, 6 multi audio focus.
 */
class SoundSettingItem(context: Context, val kind: Int) : SoundItemBase(context, KEYS[kind]) {

    /**
     * Kinds 0 and 1 read volume modes 1 and 2 from soundPrefs rather than the prefs keys setOn
     * also writes. Kind 2 alone reads its state back from prefs, and gives false when the key is
     * absent.
     */
    fun isOn(): Boolean = when (kind) {
        0 -> soundPrefs.getVolumeMode(1)
        1 -> soundPrefs.getVolumeMode(2)
        2 -> prefs.getBoolean("soundassistant_volumekey_longpress_settings", false)
        3 -> AudioUtils.isIgnoreDucking(context)
        4 -> {
            // wakeUp runs before the concert hall state is read here, and before it is written in
            // setOn.
            itemStore.wakeUp()
            itemStore.isConcertHallEnabled()
        }
        5 -> AudioUtils.isSoundLrSwitchEnabled(context)
        else -> AudioUtils.isMultiAudioFocusEnabled(context)
    }

    fun setOn(on: Boolean) {
        when (kind) {
            0 -> {
                soundPrefs.setVolumeMode(1, on)
                prefs.edit().putBoolean("soundassistant_media_vol", on).apply()
            }
            1 -> {
                soundPrefs.setVolumeMode(2, on)
                prefs.edit().putBoolean("soundassistant_mute_media_by_vibrate_or_silent_mode", on).apply()
            }
            2 -> {
                AudioUtils.setVolumeKeyLongPress(context, on)
                prefs.edit().putBoolean("soundassistant_volumekey_longpress_settings", on).apply()
            }
            3 -> {
                PrefsLogUtils.setDeviceProtectedBool(context, "ignore_ducking", on)
                AudioUtils.setIgnoreDucking(context, on)
            }
            4 -> {
                itemStore.wakeUp()
                // The on/off state goes to effect 3 as a one-element array, 1 for on and 0 for
                // off, and is then mirrored in prefs.
                itemStore.setEffectValues(3, -1, intArrayOf(if (on) 1 else 0))
                prefs.edit().putBoolean("pref_key_concert_hall", on).apply()
            }
            5 -> AudioUtils.setSoundLrSwitch(context, on)
            else -> AudioUtils.setIgnoreAudioFocus(context, on, true)
        }
    }

    override fun buildSupplier(): GtsItemSupplier? {
        // The state is read once, so the switch expression and the BooleanItemSupplier always
        // carry the same value.
        val on = isOn()
        return GtsItemSupplier(itemKey, createSwitchValue(getStringById(TITLES[kind]), on), BooleanItemSupplier(kind, on))
    }

    /** Only a Boolean value is accepted. */
    override fun applyItem(str: String?, item: GtsItem, configuration: GtsConfiguration, resultCallback: ResultCallback): Boolean {
        // A null typed value also returns false, so setOn never runs and nothing changes.
        val on = item.typedValue as? Boolean ?: return false
        setOn(on)
        return true
    }

    companion object {
        /**
         * Same order as TITLES and as the kind numbers used in isOn and setOn; each array needs
         * seven entries.
         */
        val KEYS = arrayOf(
            "soundassistant_media_vol",
            "soundassistant_mute_media_by_vibrate_or_silent_mode",
            "soundassistant_volumekey_longpress_settings",
            "ignore_ducking",
            "pref_key_concert_hall",
            "soundassistant_lr_sound_switching",
            "soundassistant_multi_audio_focus"
        )
        val TITLES = intArrayOf(
            R.string.media_volume_settings_title,
            R.string.mute_media_by_vibrate_or_silent_mode_settings_title,
            R.string.volumekey_longpress_setting_title,
            R.string.ignore_ducking_title,
            R.string.concert_hall_label,
            R.string.lr_sound_switching_setting_title,
            R.string.multi_audio_focus_title
        )
    }
}

/*
 * Exposes one custom-panel setting as a cell item: buildSupplier reads the current value through
 * PrefsRaltaTixSettings and applyItem writes a restored one back, then broadcasts the change to
 * SystemUI. kind indexes both KEYS and TITLES and picks the getter and setter.
 */
package app.cell

import android.content.Context
import android.content.Intent
import app.audio.device.PrefsRaltaTixSettings
import app.check.CheckSupplier
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.soundassistant.R

/**
 * One setting of the custom volume panel, chosen by kind (the RaltaTixSettings pairs): 0 dual app
 * volume, 1 app sound, 2 toolbar, 3 dual music and call volume, 4 floating button (0 off, 1 on,
 * 2 handle), 5 progress hint, 6 AV sync row, 7 panel side (0 or 1). Kinds 4 and 7 are numbers, the
 * others on/off. A restored value is stored and SystemUI is told which setting changed.
 */
class RaltaTixItem(context: Context, val kind: Int) : SoundItemBase(context, KEYS[kind]) {
    private val settings = PrefsRaltaTixSettings(context)

    /**
     * Kinds 4 and 7 are the only ones getValue returns as Int, so this must stay in step with
     * getValue and buildSupplier.
     */
    private val isNumber: Boolean
        get() = kind == 4 || kind == 7

    /**
     * The else branch serves kind 7; any kind outside 0 to 7 has already failed at KEYS[kind] in
     * the constructor.
     */
    fun getValue(): Any = when (kind) {
        0 -> settings.isDualAppVolume
        1 -> settings.isAppSound
        2 -> settings.isShowToolbar
        3 -> settings.isDualMusicCallVolume
        4 -> settings.floatingState
        5 -> settings.isProgressHint
        6 -> settings.isShowAvSync
        else -> settings.aligned
    }

    override fun buildSupplier(): GtsItemSupplier? {
        val title = getStringById(TITLES[kind])
        val value = getValue()
        if (value is Int) {
            return GtsItemSupplier(
                itemKey,
                GtsSupplier<GtsExpressionBuilder, Any> { it.setTitle(title).setSubTitle(value.toString()).build() },
                CheckSupplier(value, 3)
            )
        }
        // Non-Int values are always Boolean here, since every other branch of getValue reads a
        // boolean setting.
        return GtsItemSupplier(itemKey, createSwitchValue(title, value as Boolean), BooleanItemSupplier(kind, value))
    }

    override fun applyItem(str: String?, item: GtsItem, configuration: GtsConfiguration, resultCallback: ResultCallback): Boolean {
        val value = item.typedValue
        if (isNumber) {
            // A value of the wrong type returns false without storing or broadcasting; any Number
            // is accepted and toInt truncates, so 1.9 stores 1.
            if (value !is Number) return false
            if (kind == 4) settings.floatingState = value.toInt() else settings.aligned = value.toInt()
        } else {
            if (value !is Boolean) return false
            // Kinds 4 and 7 never reach this when, so the else branch serves kind 6.
            when (kind) {
                0 -> settings.isDualAppVolume = value
                1 -> settings.setAppSound(value)
                2 -> settings.isShowToolbar = value
                3 -> settings.setDualMusicCallVolume(value)
                5 -> settings.isProgressHint = value
                else -> settings.isShowAvSync = value
            }
        }
        // Sent only after a value is stored; the broadcast is limited to the SystemUI package and
        // names the changed setting by the item's key.
        context.sendBroadcast(Intent("android.intent.action.RALTATIX_SETTING_CHANGED").apply {
            putExtra("changed_setting", itemKey)
            setPackage("com.android.systemui")
        })
        return true
    }

    companion object {
        /**
         * Both arrays are indexed by kind and must keep the same order as getValue's branches.
         */
        val KEYS = arrayOf(
            "raltatix_dual_app_volume",
            "raltatix_app_sound",
            "raltatix_toolbar",
            "raltatix_dual_music_call_volume",
            "raltatix_floating_button",
            "raltatix_progress_hint",
            "raltatix_av_sync",
            "raltatix_panel_side"
        )
        val TITLES = intArrayOf(
            R.string.cell_raltatix_dual_app_volume,
            R.string.cell_raltatix_app_sound,
            R.string.cell_raltatix_toolbar,
            R.string.cell_raltatix_dual_music_call_volume,
            R.string.cell_raltatix_floating_button,
            R.string.cell_raltatix_progress_hint,
            R.string.cell_raltatix_av_sync,
            R.string.cell_raltatix_panel_side
        )
    }
}

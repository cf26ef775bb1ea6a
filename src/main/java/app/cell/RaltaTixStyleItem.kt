/*
 * Exposes one look setting of the panel as a GtsCell item. getValue reads the stored type name for
 * the item's kind, buildSupplier turns that name into a title and subtitle expression plus a text
 * item, and applyItem writes an incoming string back through PrefsRaltaTixSettings, then
 * broadcasts a change intent to the system UI package. The constructor's kind indexes both KEYS
 * and TITLES, so it must be 0 to 3; any other index throws at KEYS[kind] before the class body
 * runs. Kinds 0 and 1 are read straight from the volume prefs but written through settings
 * setters.
 */
package app.cell

import android.content.Context
import android.content.Intent
import app.audio.device.PrefsRaltaTixSettings
import app.prefs.PrefsLogUtils
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.soundassistant.R

/**
 * One choice of the panel's custom look (FenraRex), by kind: 0 effect, 1 texture, 2 bar shape,
 * 3 knob shape. The value is the chosen type's name; a look never chosen is left out.
 */
class RaltaTixStyleItem(context: Context, val kind: Int) : SoundItemBase(context, KEYS[kind]) {
    private val settings = PrefsRaltaTixSettings(context)

    /**
     * Kinds 0 and 1 give null when their key was never written. The else branch only ever sees
     * kind 3, since the constructor's KEYS lookup rejects any other index.
     */
    fun getValue(): String? = when (kind) {
        0 -> PrefsLogUtils.getVolumePrefs(context).getString("RaltaTixFenraRexEffectType", null)
        1 -> PrefsLogUtils.getVolumePrefs(context).getString("RaltaTixFenraRexTextureType", null)
        2 -> settings.fenraRexBarShapeType
        else -> settings.fenraRexKnobShapeType
    }

    override fun buildSupplier(): GtsItemSupplier? {
        // A null value yields a null supplier, and the title is looked up only once a value
        // exists.
        val value = getValue() ?: return null
        val title = getStringById(TITLES[kind])
        return GtsItemSupplier(
            itemKey,
            GtsSupplier<GtsExpressionBuilder, Any> { it.setTitle(title).setSubTitle(value).build() },
            GtsSupplier<GtsItemBuilder, Any> { it.setText(value).build() }
        )
    }

    override fun applyItem(str: String?, item: GtsItem, configuration: GtsConfiguration, resultCallback: ResultCallback): Boolean {
        // A null or non-string typed value returns false before anything is stored or broadcast.
        val value = item.typedValue as? String ?: return false
        when (kind) {
            0 -> settings.setFenraRexEffectType(value)
            1 -> settings.setFenraRexTextureType(value)
            2 -> settings.fenraRexBarShapeType = value
            else -> settings.fenraRexKnobShapeType = value
        }
        // Sent after every accepted value, even one equal to the stored value; setPackage limits
        // delivery to the system UI package.
        context.sendBroadcast(Intent("android.intent.action.RALTATIX_EFFECT_UI_SETTING_CHANGED").apply {
            setPackage("com.android.systemui")
        })
        return true
    }

    companion object {
        /**
         * Indexed by kind in the same order as TITLES, so both arrays must keep four entries in
         * matching order.
         */
        val KEYS = arrayOf("flexui_effect_type", "flexui_texture_type", "flexui_bar_shape_type", "flexui_knob_shape_type")
        val TITLES = intArrayOf(
            R.string.cell_flexui_effect_type,
            R.string.cell_flexui_texture_type,
            R.string.cell_flexui_bar_shape_type,
            R.string.cell_flexui_knob_shape_type
        )
    }
}

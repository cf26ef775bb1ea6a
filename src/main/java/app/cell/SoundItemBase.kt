/*
 * Base for single sound setting items: each item has a key, builds its own GTS supplier and
 * applies an incoming value. It also gives its subclasses shared preference, package lookup and
 * preset helpers, all created from the same context.
 */
package app.cell

import android.content.Context
import android.content.SharedPreferences
import app.audio.device.PackageLookup
import app.audio.device.SoundAssistantWrapper
import app.prefs.PrefsLogUtils
import app.wellavo.AafPresetManager
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import expression.ExpressionSupplier as SwitchExpressionSupplier

/**
 * itemKey is the value that a group compares against incoming item keys to route a value to this
 * item.
 */
abstract class SoundItemBase(val context: Context, @JvmField val itemKey: String) {
    @JvmField
    val soundPrefs = SoundAssistantWrapper(context)
    val strings = PackageLookup(context)
    @JvmField
    val prefs: SharedPreferences = PrefsLogUtils.getDeviceProtectedPrefs(context)
    val itemStore = AafPresetManager(context)

    fun getStringById(id: Int): String {
        return context.getString(id)
    }

    /**
     * A null return means the item adds nothing to its group.
     */
    abstract fun buildSupplier(): GtsItemSupplier?

    abstract fun applyItem(
        str: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        resultCallback: ResultCallback
    ): Boolean

    companion object {
        /**
         * Wraps a title and an on/off state in a switch expression whose first argument is fixed
         * at 1.
         */
        fun createSwitchValue(title: String, z: Boolean): SwitchExpressionSupplier {
            return SwitchExpressionSupplier(1, title, z)
        }
    }
}

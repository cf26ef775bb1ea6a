/*
 * Exports the custom ringtone and notification vibration patterns as a settings group and restores
 * them from incoming values. For each of the two types, buildGroup reads that type's selected
 * index and the matching custom pattern string. It then adds one item for each pattern entry.
 * applyItem sends a value back to CustomVibrationUtil with the type chosen by the key prefix.
 */
package app.cell

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import app.audio.CustomVibrationUtil
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R
import expression.EffectTypeBinding
import items.AppListFragment

class VibrationPatternGroup(context: Context, groupKey: String) : SoundSettingsBase(context, groupKey) {
    override fun buildGroup(): GtsItemSupplierGroup? {
        val builder = createGroupBuilder()
        // Type 0 uses the ringtone setting, key and title, and type 1 uses the notification ones.
        // Each type reads its own index setting, defaulting to 0.
        intArrayOf(0, 1).forEach { type ->
            val sepIndex = if (type == 0) {
                Settings.System.getInt(context.contentResolver, "ringtone_vibration_sep_index", 0)
            } else {
                Settings.System.getInt(context.contentResolver, "notification_vibration_sep_index", 0)
            }
            // Entries are separated by ";" and fields by ":". An entry needs at least three
            // fields, and the first field is the effect name.
            val customPatternStr = CustomVibrationUtil.getCustomPatternString(context.contentResolver, type, sepIndex)
            val list = if (TextUtils.isEmpty(customPatternStr)) {
                emptyList<String>()
            } else {
                customPatternStr!!.split(";")
            }
            var index = 0
            for (item in list) {
                val cpItem = item.split(":")
                if (cpItem.size >= 3) {
                    val effectName = cpItem[0]
                    val key = if (type == 0) "vibrate_pattern_ring" else "vibrate_pattern_noti"
                    val title = context.getString(if (type == 0) R.string.ringtone else R.string.notification)
                    val effectBinding = EffectTypeBinding(0)
                    effectBinding.patternName = effectName
                    effectBinding.title = title
                    // The raw entry string is handed over whole as the item's value.
                    builder.add(GtsItemSupplier(key + index, effectBinding, AppListFragment(item, 4)))
                }
                // The index also advances past entries that are skipped, so keys follow the
                // position in the stored list. For the entries [valid, short, valid], the keys are
                // vibrate_pattern_ring0 and vibrate_pattern_ring2.
                index++
            }
        }
        return builder.build()
    }

    override fun getTitle(): String {
        return strings.getString2(R.string.create_vibration_title)
    }

    override fun hasKey(key: String): Boolean {
        return matchesIndexedKey("vibrate_pattern_ring", key) || matchesIndexedKey("vibrate_pattern_noti", key)
    }

    /**
     * Any index after the prefix is accepted. The value must be a non-null String, or the cast
     * throws before a result is sent.
     */
    override fun applyItem(accessibilityKey: String?, item: GtsItem, configuration: GtsConfiguration, resultCallback: ResultCallback) {
        if (matchesIndexedKey("vibrate_pattern_ring", item.key)) {
            CustomVibrationUtil.restoreCustomVibrations(context.contentResolver, item.typedValue!! as String, 0)
        } else if (matchesIndexedKey("vibrate_pattern_noti", item.key)) {
            CustomVibrationUtil.restoreCustomVibrations(context.contentResolver, item.typedValue!! as String, 1)
        } else {
            resultCallback.onResult(GtsItemResult.Error(item.key, GtsItemResult.ErrorReason.INVALID_DATA_TYPE, "invalid key"))
            return
        }
        resultCallback.onResult(GtsItemResult.Pass(item.key))
    }
}

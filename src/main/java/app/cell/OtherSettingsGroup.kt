/*
 * Builds one settings group from a fixed list of sound setting items and applies incoming values
 * to them. buildGroup asks each item for its own supplier, and applyItem hands a value to the item
 * whose key matches. The item's Boolean answer becomes either a Pass result or an
 * INVALID_DATA_TYPE error.
 */
package app.cell

import android.content.Context
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R

class OtherSettingsGroup(context: Context) : SoundSettingsBase(context, "") {
    /**
     * The list order is the order in which the suppliers are added to the group. hasKey and
     * applyItem also search this same list.
     */
    val items = arrayListOf(
        SoundSettingItem(context, 4),
        SoundSettingItem(context, 6),
        VolumeStepProgressCell(context),
        SoundSettingItem(context, 3),
        SoundSettingItem(context, 1),
        SoundSettingItem(context, 0),
        SoundSettingItem(context, 5),
        SoundSettingItem(context, 2)
    )

    override fun buildGroup(): GtsItemSupplierGroup? {
        val gtsItemSupplierGroupBuilder = createGroupBuilder()
        for (item in items) {
            // An item that returns a null supplier is left out of the group without raising an
            // error.
            item.buildSupplier()?.let {
                gtsItemSupplierGroupBuilder.add(it)
            }
        }
        return gtsItemSupplierGroupBuilder.build()
    }

    override fun getTitle() = strings.getString2(R.string.other_settings)

    override fun hasKey(accessibilityKey: String): Boolean {
        return items.isNotEmpty() && items.any { it.itemKey == accessibilityKey }
    }

    override fun applyItem(
        accessibilityKey: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        resultCallback: ResultCallback
    ) {
        // first throws NoSuchElementException when no item's key equals item.key, so only keys
        // that hasKey accepts should reach this call.
        val item2 = items.first { it.itemKey == item.key }
        if (item2.applyItem(accessibilityKey, item, configuration, resultCallback)) {
            resultCallback.onResult(GtsItemResult.Pass(item.key))
        } else {
            resultCallback.onResult(
                GtsItemResult.Error(
                    item.key,
                    GtsItemResult.ErrorReason.INVALID_DATA_TYPE
                )
            )
        }
    }

}

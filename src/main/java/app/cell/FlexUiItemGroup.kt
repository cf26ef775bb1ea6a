/*
 * Presents four RaltaTixStyleItem suppliers as one titled GTS item group. hasKey tells whether an
 * item key belongs to this group. applyItem hands an item to the supplier with the same key and
 * reports Pass or an INVALID_DATA_TYPE Error depending on that supplier's boolean result.
 * buildGroup returns an empty group unless isFenraRexEnabled is true.
 */
package app.cell

import android.content.Context
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R
import app.audio.device.PrefsRaltaTixSettings

internal class FlexUiItemGroup(applicationContext: Context) :
    SoundSettingsBase(applicationContext, "") {
    override fun getTitle(): String = strings.getString2(R.string.volume_customlook_flexui_title)

    /**
     * The list order is the order in which suppliers are added in buildGroup.
     */
    private val suppliers: List<RaltaTixStyleItem> = listOf(
        RaltaTixStyleItem(
            applicationContext,
            1
        ),
        RaltaTixStyleItem(
            applicationContext,
            3
        ),
        RaltaTixStyleItem(
            applicationContext,
            0
        ),
        RaltaTixStyleItem(
            applicationContext,
            2
        ),
    )

    override fun hasKey(key: String): Boolean {
        return suppliers.any { it.itemKey == key }
    }

    override fun applyItem(
        itemKey: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        callback: ResultCallback,
    ) {
        // Matching uses item.key, not the itemKey argument; first throws NoSuchElementException
        // when no supplier has that key.
        suppliers.first { it.itemKey == item.key }.let {
            // A false return from the supplier becomes an Error result, and a true return becomes
            // Pass.
            if (it.applyItem(itemKey, item, configuration, callback).not()) {
                callback.onResult(
                    GtsItemResult.Error(
                        item.key,
                        GtsItemResult.ErrorReason.INVALID_DATA_TYPE
                    )
                )
            } else {
                callback.onResult(GtsItemResult.Pass(item.key))
            }
        }
    }

    override fun buildGroup(): GtsItemSupplierGroup {
        val groupBuilder = createGroupBuilder()
        // When the setting is off, the group is built with no items at all.
        if (PrefsRaltaTixSettings(context).isFenraRexEnabled().not()) {
            return groupBuilder.build()
        }
        suppliers.forEach { provider ->
            provider.buildSupplier()?.let {
                groupBuilder.add(it)
            }
        }
        return groupBuilder.build()
    }
}

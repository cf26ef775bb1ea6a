/*
 * Presents eight RaltaTixItem suppliers as one titled GTS item group for the settings shown under
 * volume_star_new_settings_title. hasKey checks whether any supplier owns a key. applyItem routes
 * an item to the supplier with the matching key and turns that supplier's boolean result into Pass
 * or an INVALID_DATA_TYPE Error. buildGroup adds the suppliers only when isEnabled2 is true.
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

internal class StarNewSettingsItemGroup(applicationContext: Context) :
    SoundSettingsBase(applicationContext, "") {
    /**
     * The order of this list, not the numeric arguments, sets the order of items in the built
     * group.
     */
    private val suppliers: List<RaltaTixItem> = listOf(
        RaltaTixItem(
            applicationContext,
            6
        ),
        RaltaTixItem(
            applicationContext,
            0
        ),
        RaltaTixItem(
            applicationContext,
            5
        ),
        RaltaTixItem(
            applicationContext,
            2
        ),
        RaltaTixItem(
            applicationContext,
            1
        ),
        RaltaTixItem(
            applicationContext,
            7
        ),
        RaltaTixItem(
            applicationContext,
            3
        ),
        RaltaTixItem(
            applicationContext,
            4
        ),
    )

    override fun getTitle(): String = strings.getString2(R.string.volume_star_new_settings_title)

    override fun hasKey(key: String): Boolean {
        return suppliers.any { it.itemKey == key }
    }

    override fun applyItem(
        itemKey: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        callback: ResultCallback,
    ) {
        // The lookup uses item.key; first throws NoSuchElementException if no supplier has that
        // key.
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
        // When the setting is off, an empty group is returned.
        if (PrefsRaltaTixSettings(context).isEnabled2().not()) {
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

/*
 * Routes settings-item requests from the GTS cell framework to a fixed chain of item providers
 * built in onCreate. setGtsItem walks the providers in order and hands the request to the first
 * whose supports() accepts the item's key. getGtsItemGroups collects one group from each provider,
 * in the same order. providerList is lateinit, so both calls require onCreate to have run first.
 */
package com.sec.android.soundassistant.gts

import com.samsung.android.gtscell.GtsCellProvider
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import n5.AppVolumeProvider
import n5.ContextProvider
import n5.GtsItemProvider
import n5.NotificationProvider
import n5.ShortcutProvider
import n5.SoundProvider
import n5.VolumeProvider

class SAGtsCellProvider : GtsCellProvider() {

    private lateinit var providerList : List<GtsItemProvider>

    override fun setGtsItem(fromCategory: String, fromItem : GtsItem, fromConfiguration: GtsConfiguration, resultCallback: ResultCallback){
        for (provider in providerList) {
            if (provider.supports(fromItem.key)) {
                provider.setItem(fromCategory, fromItem, fromConfiguration, resultCallback)
                return
            }
        }
        // Reached only when no provider claims the key, so the caller still gets a result: an
        // UNSUPPORTED_ITEM error.
        resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_ITEM))
    }

    override fun getGtsItemGroups(category: String): List<GtsItemSupplierGroup> {
        // The category argument is not consulted; every provider contributes a group whatever
        // category is asked for.
        val groupList = ArrayList<GtsItemSupplierGroup>()
        for(provider in providerList){
            groupList.add(provider.getGroups())
        }

        return groupList
    }

    override fun onCreate(): Boolean {
        providerList = ArrayList<GtsItemProvider>().apply {
            // Throws if the context is null here; every provider is built with this same context.
            val ctx = context!!
            add(ContextProvider(ctx))
            add(AppVolumeProvider(ctx))
            add(SoundProvider(ctx))
            add(ShortcutProvider(ctx))
            add(NotificationProvider(ctx))
            add(VolumeProvider(ctx))
        }
        return super.onCreate()
    }
    
}

/*
 * Lists every EffectType as a horizontal strip of items clipped to a rounded outline, with this
 * view registered as the adapter's listener. Clicks pass through onItemClick, which expands all
 * attached holders before forwarding to the optional actionListener. collapseItems and expandItems
 * toggle the attached holders on demand.
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.effect

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a6.H
import effectlist.EffectActionListener
import effectlist.EffectAdapter
import effectlist.EffectItem
import effectlist.EffectItemViewHolder
import effectmodel.EffectType
import viewutils.clipToRoundedOutline

class EffectTypeChooserView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs), EffectActionListener {

    var actionListener: EffectActionListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // setupAdapter is public, so calling it again later swaps in a fresh adapter built from
        // the same enum values.
        setupAdapter()
        clipToRoundedOutline(this)
    }

    // Resets every visible item before forwarding the click to the listener.
    override fun onItemClick(view: View, effectItem: EffectItem) {
        expandItems()
        actionListener?.onItemClick(view, effectItem)
    }

    fun setupAdapter() {
        // Items follow EffectType declaration order, one per constant.
        adapter = EffectAdapter(this, H(EffectType.values().map {
            EffectItem(it)
        }))
    }

    fun collapseItems() {
        for (i in 0 until childCount) {
            // Only attached children are walked; every attached holder is expected to be an
            // EffectItemViewHolder, otherwise the cast throws.
            val viewHolder = getChildViewHolder(getChildAt(i)) as EffectItemViewHolder
            viewHolder.collapse()
        }
    }

    fun expandItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as EffectItemViewHolder
            viewHolder.expand()
        }
    }
}

/*
 * Presents one item per BarShapeType in a horizontally scrolling list with rounded clipping, and
 * registers itself as the adapter's BarShapeActionListener. Item clicks arrive at onItemClick,
 * which expands the attached holders and then forwards to actionListener. External code can call
 * collapseItems or expandItems to switch every attached holder at once.
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.bar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a6.H
import barshapelist.BarShapeActionListener
import barshapelist.BarShapeAdapter
import barshapelist.BarShapeItem
import barshapelist.BarShapeItemViewHolder
import barshapemodel.BarShapeType
import viewutils.clipToRoundedOutline

class BarShapeTypeChooserView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs),
    BarShapeActionListener {

    var actionListener: BarShapeActionListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        setupAdapter()
        clipToRoundedOutline(this)
    }

    fun setupAdapter() {
        // Passing this routes clicks back through onItemClick; items appear in enum declaration
        // order.
        adapter = BarShapeAdapter(
            this, H(BarShapeType.values().map { BarShapeItem(it) })
        )
    }

    // Resets every visible item before forwarding the click to the listener.
    override fun onItemClick(view: View, item: BarShapeItem) {
        // Because expansion happens first, whatever actionListener does to the items runs on
        // already expanded holders; with no listener set, a click only expands them.
        expandItems()
        actionListener?.onItemClick(view, item)
    }

    fun collapseItems() {
        for (i in 0 until childCount) {
            // Off-screen or recycled holders are skipped; each attached holder must be a
            // BarShapeItemViewHolder or the cast throws.
            val viewHolder = getChildViewHolder(getChildAt(i)) as BarShapeItemViewHolder
            viewHolder.collapse()
        }
    }

    fun expandItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as BarShapeItemViewHolder
            viewHolder.expand()
        }
    }
}

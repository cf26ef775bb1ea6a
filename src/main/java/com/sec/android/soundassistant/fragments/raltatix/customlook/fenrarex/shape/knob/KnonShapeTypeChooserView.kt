/*
 * Offers one item per KnobShapeType in a horizontal list clipped to a rounded outline, with this
 * view acting as the adapter's click listener. A click goes to onItemClick, which expands every
 * attached holder and then hands the view and item to actionListener, if set. collapseItems and
 * expandItems apply one state to all attached holders.
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.knob

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a6.H
import knobshapelist.KnobShapeActionListener
import knobshapelist.KnobShapeAdapter
import knobshapelist.KnobShapeItem
import knobshapelist.KnobShapeItemViewHolder
import knobshapemodel.KnobShapeType
import viewutils.clipToRoundedOutline

class KnonShapeTypeChooserView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs),
    KnobShapeActionListener {

    var actionListener: KnobShapeActionListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        setupAdapter()
        clipToRoundedOutline(this)
    }

    fun setupAdapter() {
        // The local name shadows the RecyclerView adapter property, which is why the adapter is
        // set explicitly with setAdapter below.
        val adapter = KnobShapeAdapter(
            this,
            H(KnobShapeType.values().map { KnobShapeItem(it) })
        )
        setAdapter(adapter)
    }

    // Resets every visible item before forwarding the click to the listener.
    override fun onItemClick(view: View, item: KnobShapeItem) {
        expandItems()
        actionListener?.onItemClick(view, item)
    }

    fun collapseItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as KnobShapeItemViewHolder
            // Only attached children are touched; each must hold a KnobShapeItemViewHolder or the
            // cast throws.
            viewHolder.collapse()
        }
    }

    fun expandItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as KnobShapeItemViewHolder
            // As in collapseItems, holders not currently attached keep whatever state they had.
            viewHolder.expand()
        }
    }
}

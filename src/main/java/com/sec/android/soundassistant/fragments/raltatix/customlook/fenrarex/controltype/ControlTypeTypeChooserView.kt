/*
 * Shows every ControlType as a horizontal strip of items, clipped to a rounded outline, and acts
 * as its own adapter's click listener. A click reaches onItemClick, which expands the attached
 * item holders and then passes the same view and item on to actionListener, if one is set.
 * collapseItems and expandItems let a caller switch all attached holders between their two states.
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a6.H
import controltypemodel.ControlType
import controltypelist.BaseControlTypeViewHolder
import controltypelist.ControlTypeActionListener
import controltypelist.ControlTypeAdapter
import controltypelist.ControlTypeItem
import viewutils.clipToRoundedOutline

class ControlTypeTypeChooserView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs),
    ControlTypeActionListener {

    var actionListener: ControlTypeActionListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // One ControlTypeItem per enum constant, in declaration order; passing this makes item
        // clicks come back to onItemClick.
        adapter = ControlTypeAdapter(
            this,
            H(ControlType.values().map {
                ControlTypeItem(it)
            })
        )

        clipToRoundedOutline(this)
    }

    fun collapseItems() {
        for (i in 0 until childCount) {
            // Only children currently attached are visited, so holders scrolled off screen or
            // recycled keep their state; each attached holder must be a BaseControlTypeViewHolder
            // or the cast throws.
            val viewHolder = getChildViewHolder(getChildAt(i)) as BaseControlTypeViewHolder
            viewHolder.collapse()
        }
    }

    fun expandItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as BaseControlTypeViewHolder
            viewHolder.expand()
        }
    }

    // Resets every visible item before forwarding the click to the listener.
    override fun onItemClick(view: View, controlTypeItem: ControlTypeItem) {
        expandItems()
        actionListener?.onItemClick(view, controlTypeItem)
    }
}

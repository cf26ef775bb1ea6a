/*
 * Shows one horizontal item per ControlType value, in enum order, and acts as its own adapter's
 * listener. A click refreshes every holder currently laid out, then passes on to actionListener.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype

import app.control.ControlType

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.controltype.ControlTypeAdapter
import app.controltype.ControlTypeItem
import app.controltype.ControlTypeListener
import app.controltype.ControlTypeViewHolder

import app.volume.random.ViewBorderRadizsUtil

class ControlTypeTypeChooserView : RecyclerView, ControlTypeListener {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Gets each item click after all laid-out holders are refreshed. It may stay null.
     */
    var actionListener: ControlTypeListener? = null

    init {
        LinearLayoutManager(context).also { layoutManager ->
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            setLayoutManager(layoutManager)
        }
        ControlType.values().map {
            ControlTypeItem(it)
        }.let { list ->
            list.toMutableList().apply {
                // The mapped list is copied into a mutable list before the adapter gets it. This
                // view is the listener, so clicks route through onItemClick.
                this@ControlTypeTypeChooserView.adapter = ControlTypeAdapter(this@ControlTypeTypeChooserView, this)
            }
        }

        ViewBorderRadizsUtil.clipToDefaultRadius(this)
    }

    override fun onItemClick(view: View, selectedControlType: ControlTypeItem) {
        // Every attached holder is refreshed, the clicked one included, before the listener is
        // told. Each child must be a ControlTypeViewHolder, or the cast throws.
        for (i in 0 until childCount) {
            (getChildViewHolder(getChildAt(i)) as ControlTypeViewHolder).refresh()
        }
        actionListener?.onItemClick(view, selectedControlType)
    }
}

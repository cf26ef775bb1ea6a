/*
 * Lets the user pick a bar shape, with this view as its adapter's listener. On a click, each
 * laid-out holder's view model first re-notifies one bound property, then the click reaches
 * actionListener.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.bar

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bar.shape.chooser.BarShapeAdapter
import bar.shape.chooser.BarShapeItem
import bar.shape.chooser.BarShapeListener
import bar.shape.chooser.BarShapeViewHolder

import app.volume.random.ViewBorderRadizsUtil

import app.shape.BarShapeType

/**
 * Horizontal chooser with one BarShapeItem per BarShapeType value, in enum declaration order.
 */
class BarShapeTypeChooserView : RecyclerView, BarShapeListener {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Receives each click after the visible holders are notified. It may stay null.
     */
    var actionListener: BarShapeListener? = null

    init {
        LinearLayoutManager(context).also { layoutManager ->
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            setLayoutManager(layoutManager)
        }
        BarShapeType.values().map {
            BarShapeItem(
                type = it
            )
        }.let { list ->
            list.toMutableList().apply {
                // The mapped list is copied into a mutable list before the adapter takes it.
                this@BarShapeTypeChooserView.adapter = BarShapeAdapter(this@BarShapeTypeChooserView, this)
            }
        }

        // Applies the same default corner clipping as the other chooser views.
        ViewBorderRadizsUtil.clipToDefaultRadius(this)
    }

    override fun onItemClick(view: View, selectedBarShapeItem: BarShapeItem) {
        // Only children attached at this moment are visited. Each must hold a BarShapeViewHolder,
        // or the cast throws.
        for (i in 0 until childCount) {
            // Refresh the item's data-binding field
            (getChildViewHolder(getChildAt(i)) as BarShapeViewHolder).barSizeItemViewModel.notifyPropertyChanged(7)
        }
        actionListener?.onItemClick(view, selectedBarShapeItem)
    }
}

/*
 * Shows every KnobShapeType value as a horizontal list clipped to the default radius, and hands
 * itself to its own adapter as the click listener. On a click it first refreshes the view model of
 * each visible row, then passes the click on to actionListener, so the outside listener only sees
 * the click after the row states are updated.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.knob

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import knob.model.KnobShapeType
import app.raltatix.shape.ItemActionListener
import app.raltatix.shape.KnobShapeAdapter
import app.raltatix.shape.KnobShapeItem
import app.raltatix.shape.ShapeViewHolder
import app.volume.random.ViewBorderRadizsUtil

class KnonShapeTypeChooserView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), ItemActionListener {

    init {
        layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        val shapeList = KnobShapeType.values().map { KnobShapeItem(it) }.toMutableList()
        adapter = KnobShapeAdapter(this, shapeList)
        ViewBorderRadizsUtil.clipToDefaultRadius(this)
    }

    /**
     * When this is null, clicks still refresh the rows but are not passed on anywhere.
     */
    var actionListener: ItemActionListener? = null

    override fun onItemClick(view: View, item: KnobShapeItem) {
        // Refresh the selection state of every visible item
        for (childIndex in 0 until childCount) {
            // The cast assumes every child row is a ShapeViewHolder; any other holder type throws
            // ClassCastException, and only attached children are visited.
            var holder = getChildViewHolder(getChildAt(childIndex)) as ShapeViewHolder
            holder.viewModel.apply { notifyPropertyChanged(7) }
        }

        actionListener?.onItemClick(view, item)
    }
}

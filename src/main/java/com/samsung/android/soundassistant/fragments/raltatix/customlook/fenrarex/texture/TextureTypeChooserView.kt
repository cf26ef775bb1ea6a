/*
 * Offers a horizontal choice, clipped to the default radius, between the MESH and ACRYLIC
 * background styles, each labelled with a localized string. It passes itself to its adapter as the
 * ViewBinder. On bindView it notifies two property changes on each visible row's view model, then
 * forwards the same view and item to actionListener.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.texture

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.BarItem
import callback.TextureAdapter
import callback.TextureItemViewHolder
import callback.ViewBinder
import com.samsung.android.soundassistant.R
import material.BackgroundStyle
import app.volume.random.ViewBorderRadizsUtil

class TextureTypeChooserView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), ViewBinder {

    init {
        layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        // List order sets the display order: mesh first, then acrylic.
        val typeList = arrayListOf(
            BarItem(BackgroundStyle.MESH, context.getString(R.string.volume_customlook_flexui_texture_mesh)),
            BarItem(BackgroundStyle.ACRYLIC, context.getString(R.string.volume_customlook_flexui_texture_acrylic)),
        )
        adapter = TextureAdapter(this, typeList)
        ViewBorderRadizsUtil.clipToDefaultRadius(this)
    }

    /**
     * When this is null, bindView only refreshes the visible rows.
     */
    var actionListener: ViewBinder? = null

    override fun bindView(view: View, item: BarItem) {
        // Refresh the selection state of every visible item
        for (childIndex in 0 until childCount) {
            // Only attached children are visited, so rows scrolled off screen are not notified
            // here; a holder of another type throws ClassCastException.
            var holder = getChildViewHolder(getChildAt(childIndex)) as TextureItemViewHolder
            holder.viewModel.apply {
                notifyPropertyChanged(7)
                notifyPropertyChanged(54)
            }
        }
        actionListener?.bindView(view, item)
    }
}

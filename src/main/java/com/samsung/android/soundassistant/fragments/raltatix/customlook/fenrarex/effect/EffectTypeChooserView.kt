/*
 * Shows one horizontal ColorTheme item per EffectType value, in enum order, with this view as the
 * adapter's listener. On an update, each laid-out holder's view model re-notifies two bound
 * properties. The event then goes on to actionListener.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.effect

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.model.parcel.EffectType

import app.ui.listener.ColorTheme
import app.ui.listener.EffectItemViewHolder
import app.ui.listener.EffectTypeAdapter
import app.ui.listener.ViewUpdateListener

import app.volume.random.ViewBorderRadizsUtil

class EffectTypeChooserView : RecyclerView, ViewUpdateListener {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Receives each update after the visible view models are notified. It may stay null.
     */
    var actionListener: ViewUpdateListener? = null

    init {
        LinearLayoutManager(context).also { layoutManager ->
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            setLayoutManager(layoutManager)
        }
        EffectType.values().map  {
            ColorTheme(
                    type = it
            )
        }.let { list ->
            list.toMutableList().apply {
                // The view passes itself as the listener, so adapter updates arrive at
                // onViewUpdated.
                this@EffectTypeChooserView.adapter = EffectTypeAdapter(this@EffectTypeChooserView, this)
            }
        }

        ViewBorderRadizsUtil.clipToDefaultRadius(this)

    }

    override fun onViewUpdated(view: View, selectedColorTheme: ColorTheme) {
        // Only children attached at this moment are visited. Each must hold an
        // EffectItemViewHolder, or the cast throws.
        for (i in 0 until childCount) {
            // Refresh the data-binding fields of every item
            (getChildViewHolder(getChildAt(i)) as EffectItemViewHolder).itemBarViewModel.let { viewModel ->
                viewModel.notifyPropertyChanged(7)
                viewModel.notifyPropertyChanged(54)
            }
        }
        actionListener?.onViewUpdated(view, selectedColorTheme)
    }
}

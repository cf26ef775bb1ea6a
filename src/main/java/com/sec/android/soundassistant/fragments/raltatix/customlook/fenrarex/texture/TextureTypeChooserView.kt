/*
 * Builds a fixed two-item horizontal chooser for textures, MESH first and ACRYLIC second, each
 * labelled with a string from resources, inside a rounded clip. This view is the adapter's
 * listener: a click reaches onItemClick, which expands all attached holders and then forwards the
 * same view and item to actionListener. collapseItems and expandItems switch every attached holder
 * between its two states.
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.texture

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a6.h
import com.samsung.android.soundassistant.R
import texturelist.TextureActionListener
import texturelist.TextureAdapter
import texturelist.TextureItem
import texturelist.TextureItemViewHolder
import texturemodel.TextureType
import viewutils.clipToRoundedOutline

class TextureTypeChooserView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs),
    TextureActionListener {

    var actionListener: TextureActionListener? = null

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        setupAdapter()
        clipToRoundedOutline(this)
    }

    fun setupAdapter() {
        // Labels are read when setupAdapter runs, so they reflect the configuration at that
        // moment; calling setupAdapter again rereads them and replaces the adapter.
        val meshString = context.getString(R.string.volume_customlook_flexui_texture_mesh)
        val acrylicString = context.getString(R.string.volume_customlook_flexui_texture_acrylic)
        // The item list is written out by hand rather than taken from TextureType.values(), so
        // only these two entries appear; the local name shadows the adapter property, hence
        // setAdapter below.
        val adapter = TextureAdapter(
            this,
            h(
                TextureItem(TextureType.MESH, meshString),
                TextureItem(TextureType.ACRYLIC, acrylicString)
            )
        )
        setAdapter(adapter)
    }

    // Resets every visible item before forwarding the click to the listener.
    override fun onItemClick(view: View, item: TextureItem) {
        expandItems()
        actionListener?.onItemClick(view, item)
    }

    fun collapseItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as TextureItemViewHolder
            // Only attached children are visited; each must hold a TextureItemViewHolder or the
            // cast throws.
            viewHolder.collapse()
        }
    }

    fun expandItems() {
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i)) as TextureItemViewHolder
            viewHolder.expand()
        }
    }
}

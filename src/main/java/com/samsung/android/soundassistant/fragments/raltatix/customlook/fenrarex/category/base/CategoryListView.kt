/*
 * Shows a vertical list of five fixed customization categories and ignores all touch input until
 * touchEnabled is set. The view acts as its own adapter's click listener. A click stops the
 * preview of every other laid-out category holder, then passes on to itemClickListener.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.category.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.soundassistant.R

import app.category.CategoryAdapter
import app.category.CategoryClickListener
import app.category.CategoryItem
import app.category.CategoryType
import app.category.CategoryViewHolder

import app.volume.random.ViewBorderRadizsUtil

class CategoryListView : RecyclerView, CategoryClickListener {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Starts false, so the list rejects every touch until a caller turns it on. It is read on each
     * dispatched event.
     */
    var touchEnabled = false
    /**
     * Receives each category click after the other previews are stopped. While null, clicks only
     * stop previews.
     */
    var itemClickListener: CategoryClickListener? = null

    init {
        LinearLayoutManager(context).also { layoutManager ->
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            setLayoutManager(layoutManager)
        }
        // Insertion order is the top-to-bottom display order. BarShape and KnobShape use the same
        // label string.
        ArrayList<CategoryItem>().apply {
            add(CategoryItem(CategoryType.LightingEffect, context.getString(R.string.volume_customlook_flexui_category_lighting_effect)))
            add(CategoryItem(CategoryType.Texture, context.getString(R.string.volume_customlook_flexui_category_texture)))
            add(CategoryItem(CategoryType.ControlType, context.getString(R.string.volume_customlook_flexui_category_control_type)))
            add(CategoryItem(CategoryType.BarShape, context.getString(R.string.volume_customlook_flexui_category_shape)))
            add(CategoryItem(CategoryType.KnobShape, context.getString(R.string.volume_customlook_flexui_category_shape)))
        }.let {
            // The view passes itself as the adapter's listener, so item clicks come back through
            // onCategoryClick.
            adapter = CategoryAdapter(this, it)
        }
        ViewBorderRadizsUtil.clipToDefaultRadius(this)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Swallow all touch events while touch is disabled
        if (!touchEnabled) {
            // Returning true marks the event consumed without calling super, so no child sees it.
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Only children laid out right now are visited. Each one must hold a CategoryViewHolder,
     * or the cast throws.
     */
    override fun onCategoryClick(view: CategoryType) {
        // Stop the previews of every other category
        for (i in 0 until getChildCount()) {
            (getChildViewHolder(getChildAt(i)) as CategoryViewHolder).takeIf {
                it.categoryItem.type != view
            }?.apply {
                stopPreview()
            }
        }
        itemClickListener?.onCategoryClick(view)
    }
}

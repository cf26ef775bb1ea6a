/*
 * Vertical RecyclerView that lists five fixed customization categories and serves as the click
 * listener for its own adapter. A row click deselects every attached row of another type, then
 * forwards the type to itemClickListener. touchEnabled starts false, so dispatchTouchEvent
 * swallows all input until a caller enables it with setTouchEnabled(true).
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.category.base

import a6.i_2
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import category.BaseCategoryViewHolder
import category.CategoryAdapter
import category.CategoryItem
import category.CategoryItemClickListener
import category.CategoryType
import com.samsung.android.soundassistant.R
import extensions.applyViewStyle

class CategoryListView : RecyclerView,
    CategoryItemClickListener {
    private var touchEnabled: Boolean = false
    var itemClickListener: CategoryItemClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        setLayoutManager(layoutManager)

        // BarShape and KnobShape both use the same shape label, so those two rows are told apart
        // only by their CategoryType.
        val categoryItems: MutableList<CategoryItem> =
            i_2.h(
                CategoryItem(
                    CategoryType.LightingEffect,
                    context.getString(R.string.volume_customlook_flexui_category_lighting_effect)
                ),
                CategoryItem(
                    CategoryType.Texture,
                    context.getString(R.string.volume_customlook_flexui_category_texture)
                ),
                CategoryItem(
                    CategoryType.ControlType,
                    context.getString(R.string.volume_customlook_flexui_category_control_type)
                ),
                CategoryItem(
                    CategoryType.BarShape,
                    context.getString(R.string.volume_customlook_flexui_category_shape)
                ),
                CategoryItem(
                    CategoryType.KnobShape,
                    context.getString(R.string.volume_customlook_flexui_category_shape)
                )
            )

        // Passing this as the listener routes every row click through onItemClick below.
        setAdapter(CategoryAdapter(this, categoryItems))

        applyViewStyle()
    }

    fun setTouchEnabled(touchEnabled: Boolean) {
        this.touchEnabled = touchEnabled
    }

    private fun clearSelectionExcept(exceptionCategoryType: CategoryType) {
        // Only currently attached children are visited. Every child's holder must be a
        // BaseCategoryViewHolder, or the cast throws.
        val count = getChildCount()
        for (i in 0 until count) {
            val viewHolder = getChildViewHolder(getChildAt(i))
            val categoryViewHolder = viewHolder as BaseCategoryViewHolder
            val category = categoryViewHolder.getCategoryItem()
            // For example, clicking Texture deselects the attached LightingEffect, ControlType,
            // BarShape and KnobShape rows and leaves the Texture row as it is.
            if (category.getType() != exceptionCategoryType) {
                categoryViewHolder.deselect()
            }
        }
    }

    override fun onItemClick(type: CategoryType) {
        clearSelectionExcept(type)
        // With no listener set, a click only updates the selection highlight.
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(type)
        }
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        // Touches are swallowed while the list is disabled.
        if (!this.touchEnabled) {
            // Returning true reports the event as consumed, so neither scrolling nor the rows
            // receive it.
            return true
        }
        return super.dispatchTouchEvent(e)
    }
}

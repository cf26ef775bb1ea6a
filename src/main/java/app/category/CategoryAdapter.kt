/*
 * Shows CategoryItems in a RecyclerView, building an EffectCategoryViewHolder for each with an
 * integer chosen by the item's CategoryType. Because the view type is the position, each holder is
 * made for one position and reused only there. Each holder gets its item when it is created, and
 * its preview starts whenever it is attached to the window.
 */
package app.category

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.category.base.CategoryListView
import fenrarex.EffectCategoryViewHolder

class CategoryAdapter(val itemClickListener: CategoryListView, val items: ArrayList<CategoryItem>) : RecyclerView.Adapter<CategoryViewHolder>() {

    // Each position is its own view type, so onCreateViewHolder can look up the item by it.
    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val type = items[viewType]
        // The when is an expression without else, so each new CategoryType needs its own branch
        // here.
        val holder = when (type.type) {
            CategoryType.LightingEffect -> EffectCategoryViewHolder(
                parent.context,
                type,
                itemClickListener,
                2
            )

            CategoryType.Texture -> EffectCategoryViewHolder(
                parent.context,
                type,
                itemClickListener,
                4
            )

            CategoryType.ControlType -> EffectCategoryViewHolder(
                parent.context,
                type,
                itemClickListener,
                1
            )

            CategoryType.BarShape -> EffectCategoryViewHolder(
                parent.context,
                type,
                itemClickListener,
                0
            )

            CategoryType.KnobShape -> EffectCategoryViewHolder(
                parent.context,
                type,
                itemClickListener,
                3
            )
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row takes full width and a height that
        // fits its content.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        return holder
    }

    // Holders receive their item when created, so there is nothing to bind here.
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
    }

    override fun onViewAttachedToWindow(holder: CategoryViewHolder) {
        // Runs each time the holder is attached, including when it scrolls back into view.
        holder.startPreview()
    }

    override fun onViewDetachedFromWindow(holder: CategoryViewHolder) {
    }
}

/*
 * Base for category row holders built from a data binding's root view; subclasses supply their
 * CategoryItem and start or stop its preview.
 */
package app.category

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class CategoryViewHolder(binding: ViewDataBinding, itemClickListener: CategoryClickListener) : RecyclerView.ViewHolder(
    binding.root
) {

    abstract val categoryItem: CategoryItem

    abstract fun startPreview()

    abstract fun stopPreview()
}

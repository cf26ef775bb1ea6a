package app.category

/**
 * Told when a pick is made in the row of the given category.
 */
interface CategoryClickListener {
    fun onCategoryClick(view: CategoryType)
}

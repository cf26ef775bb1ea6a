/*
 * A value identified by its CategoryType and title. equals compares the type by reference and the
 * title by content, and hashCode combines both.
 */
package app.category

class CategoryItem(val type: CategoryType, val title: String) {

    override fun equals(that: Any?): Boolean {
        if (that === this) return true
        if (that !is CategoryItem) return false
        if (type !== that.type) return false
        if (title != that.title) return false
        return true
    }

    override fun hashCode(): Int {
        val result = type.hashCode() * 31
        return result + title.hashCode()
    }


    override fun toString(): String {
        return "CategoryItem(type=$type, title=$title)"
    }
}

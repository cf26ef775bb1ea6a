/*
 * A function object that maps an item to its value, with a reusable companion instance.
 */
package app.mapping

import items.Item

class ItemValueMapper : (Item) -> Any {
    override fun invoke(item: Item) = item.value()

    companion object {
        val instance = ItemValueMapper()
    }
}

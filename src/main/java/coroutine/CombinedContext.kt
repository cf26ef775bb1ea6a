/*
 * Stores a context as a left-nested chain, where each node keeps the earlier context on the left
 * and one element on the right. Fold visits the left side first, so elements are seen in the order
 * they were added. Lookup and counting walk leftward in loops rather than by recursion.
 */
package coroutine

import java.io.Serializable
import callback.FloatingGroupCallback

class CombinedContext(
    val left: CoroutineContext,
    val element: CoroutineElement
) : CoroutineContext, Serializable {

    override fun fold(initial: Any?, function: FloatingGroupCallback): Any? =
        function(left.fold(initial, function), element)

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else
            context.fold(this, ContextOperation(1)) as CoroutineContext


    override fun get(key: ContextKey): CoroutineElement? {
        var cur = this
        while (true) {
            // The node's own element is checked first, so the most recently added match wins.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The non-combined tail answers the lookup itself.
                return next[key]
            }
        }
    }

    override fun minusKey(key: ContextKey): CoroutineContext {
        // Removing this node's key drops only this element and keeps the whole left chain.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // When nothing was removed, the same instance is returned.
            newLeft === left -> this
            // If only this element remains, it stands alone as the context.
            newLeft === EmptyContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private fun size(): Int {
        var cur = left
        var size = 2
        while (true) {
            // For ((A,B),C), counting starts at 2, the inner node raises it to 3, and the tail A
            // ends the loop, giving 3.
            val next = cur as? CombinedContext ?: return size
            size++
            cur = next.left
        }
    }

    private fun contains(element: CoroutineElement): Boolean = this[element.key] == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost tail must be a single element; any other context makes this cast
                // throw.
                next as CoroutineElement
                return contains(next)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equal sizes plus every element of this chain found in the other means both hold the same
        // elements.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }
    override fun hashCode(): Int {
        // The hash adds the left chain's hash to the element's hash, so it grows with every node.
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        return "[" + fold("", ContextOperation(0)) + "]"
    }

}

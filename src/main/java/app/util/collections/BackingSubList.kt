/*
 * Gives a mutable view onto a window of an array shared with a BackingList root, starting at the
 * absolute position offset and spanning length elements. Reads index straight into backing; each
 * structural change walks up the parent chain to the root's matching method, and every level on
 * the way adjusts its own length and modCount. Most operations first compare modCount with the
 * root's and throw ConcurrentModificationException on a mismatch, and mutators throw
 * UnsupportedOperationException when the root is read-only. Views made by subList share the same
 * root.
 */
package app.util.collections

import common.ArrayUtils
import common.BaseMutableList
import device.DeviceUtils
import java.io.Serializable
import java.util.Arrays
import java.util.ConcurrentModificationException
import java.util.RandomAccess

/**
 * backing is re-read from root.backing after each insert, so the view follows whatever array the
 * root holds then.
 */
class BackingSubList(
    var backing: Array<Any?>,
    val offset: Int,
    var length: Int,
    val parent: BackingSubList?,
    val root: BackingList
) : BaseMutableList(0), RandomAccess, Serializable {

    override val elementCount: Int
        get() {
            checkModCount()
            return length
        }

    init {
        // Starts in step with the root, so the first checkModCount passes.
        modCount = root.modCount
    }

    override fun get(index: Int): Any? {
        checkModCount()
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        // Indexes are relative to the view: index 2 in a view at offset 5 reads backing[7].
        return backing[index + offset]
    }


    override fun removeAtIndex(index: Int): Any? {
        checkMutable()
        checkModCount()
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return removeElementAt(index + offset)
    }

    override fun add(index: Int, element: Any?) {
        checkMutable()
        checkModCount()
        // index may equal length, which inserts at the view's end.
        if (index < 0 || index > length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        insertAt(index + offset, element)
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        checkMutable()
        checkModCount()
        if (index < 0 || index > length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        val n = elements.size
        insertAll(index + offset, elements, n)
        // Reports a change only for a non-empty collection, though insertAll bumps modCount even
        // for an empty one.
        return n > 0
    }

    override fun add(element: Any?): Boolean {
        checkMutable()
        checkModCount()
        // Inserts right after the window's last element, at absolute position offset + length,
        // which may lie in the middle of the root's array.
        insertAt(offset + this.length, element)
        return true
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        checkMutable()
        checkModCount()
        val n = elements.size
        insertAll(offset + this.length, elements, n)
        return n > 0
    }

    override fun clear() {
        checkMutable()
        checkModCount()
        // removeRange takes an absolute start and a count, so this removes exactly the view's
        // window.
        removeRange(offset, length)
    }

    override fun remove(element: Any?): Boolean {
        checkMutable()
        checkModCount()
        // indexOf gives a view-relative index, which is what removeAtIndex expects.
        val index: Int = indexOf(element)
        if (index >= 0) {
            removeAtIndex(index)
        }
        return index >= 0
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        checkMutable()
        checkModCount()
        // complement false removes the elements found in the collection; retainAll passes true to
        // keep them instead.
        return batchRemove(offset, length, elements, false) > 0
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        checkMutable()
        checkModCount()
        return batchRemove(offset, length, elements, true) > 0
    }

    override fun set(index: Int, element: Any?): Any? {
        checkMutable()
        checkModCount()
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        val oldValue = backing[offset + index]
        backing[offset + index] = element
        return oldValue
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        // The range is checked against this view's length; the child's offset is absolute, so
        // offset 3 plus fromIndex 2 starts the child at backing[5].
        DeviceUtils.checkRange(
            fromIndex,
            toIndex,
            length
        )
        return BackingSubList(backing, offset + fromIndex, toIndex - fromIndex, this, root)
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        checkModCount()
        if (index < 0 || index > length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return SubListIterator(this, index)
    }

    override fun iterator(): MutableIterator<Any?> {
        return listIterator(0)
    }

    override fun listIterator(): MutableListIterator<Any?> {
        return listIterator(0)
    }

    override fun toArray(): Array<Any?> {
        checkModCount()
        return ArrayUtils.copyOfRange(backing, offset, length + offset)
    }


    override fun <T> toArray(array: Array<T>): Array<T> {
        checkModCount()
        // Too small an array gets a fresh copy of its runtime type; otherwise elements are copied
        // in and, if room is left, the next slot is nulled, so length 3 into a size-5 array sets
        // index 3 to null.
        val destination = if (array.size < length) {
            val copy = Arrays.copyOfRange(
                backing,
                offset,
                length + offset,
                array.javaClass
            )
            copy as Array<T>
        } else {
            ArrayUtils.copyInto(
                backing,
                array,
                0,
                offset,
                offset + length
            )
            if (length < array.size) {
                array[length] = null as T
            }
            array
        }
        return destination
    }

    override fun indexOf(element: Any?): Int {
        checkModCount()
        for (index in 0 until length) {
            // Kotlin == here, so null matches null and other elements compare by equals.
            if (backing[offset + index] == element) {
                return index
            }
        }
        return -1
    }

    override fun lastIndexOf(element: Any?): Int {
        checkModCount()
        for (index in length - 1 downTo 0) {
            if (backing[offset + index] == element) {
                return index
            }
        }
        return -1
    }

    override fun isEmpty(): Boolean {
        checkModCount()
        return length == 0
    }

    override fun equals(other: Any?): Boolean {
        checkModCount()
        if (other === this) {
            return true
        }
        // Equal to any List with the same size and elements in order, whatever its class.
        if (other is List<*>) {
            val otherList = other as List<Any?>
            if (length == other.size) {
                val ia = backing
                for (index in 0 until length) {
                    if (ia[offset + index] != otherList[index]) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns a hash code based on the contents of this list.
     */
    override fun hashCode(): Int {
        checkModCount()
        var result = 1
        for (index in 0 until length) {
            // Elements [1, 2] give 31 * (31 * 1 + 1) + 2 = 994; a null element adds 0.
            result = (31 * result) + (backing[offset + index]?.hashCode() ?: 0)
        }
        return result
    }

    /**
     * Returns a string representation of this list.
     */
    override fun toString(): String {
        checkModCount()
        return DeviceUtils.rangeToString(
            backing,
            offset,
            length,
            this
        )
    }

    /**
     * Called at the start of reads and mutators alike.
     */
    fun checkModCount() {
        if (root.modCount != modCount) {
            throw ConcurrentModificationException()
        }
    }

    fun checkMutable() {
        if (root.isReadOnly) {
            throw UnsupportedOperationException()
        }
    }

    fun insertAt(index: Int, element: Any?) {
        // modCount rises before delegating up the chain, and length grows only after the parent or
        // root has inserted.
        modCount++
        if (parent != null) {
            parent.insertAt(index, element)
        } else {
            root.insertAt(index, element)
        }
        backing = root.backing
        length++
    }

    fun insertAll(index: Int, collection: Collection<Any?>, size: Int) {
        modCount++
        if (parent != null) {
            parent.insertAll(index, collection, size)
        } else {
            root.insertAll(index, collection, size)
        }
        backing = root.backing
        this.length += size
    }

    /**
     * index is absolute and passes unchanged to the parent or root.
     */
    fun removeElementAt(index: Int): Any? {
        modCount++
        val oldValue = if (parent != null) {
            parent.removeElementAt(index)
        } else {
            root.removeElementAt(index)
        }
        length--
        return oldValue
    }

    fun removeRange(rangeOffset: Int, rangeSize: Int) {
        // An empty range leaves modCount alone but is still passed up the chain.
        if (rangeSize > 0) {
            modCount++
        }
        parent?.removeRange(rangeOffset, rangeSize)
            ?: root.removeRange(rangeOffset, rangeSize)
        length -= rangeSize
    }

    fun batchRemove(
        rangeOffset: Int,
        rangeSize: Int,
        collection: Collection<Any?>,
        complement: Boolean
    ): Int {
        // The parent or root gets the absolute range and returns how many went: retaining [a] from
        // [a, b, c] returns 2 and shrinks length by 2.
        val batchRemoved = if (parent != null) {
            parent.batchRemove(rangeOffset, rangeSize, collection, complement)
        } else {
            root.batchRemove(rangeOffset, rangeSize, collection, complement)
        }
        if (batchRemoved > 0) {
            modCount++
        }
        length -= batchRemoved
        return batchRemoved
    }
}

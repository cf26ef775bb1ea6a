/*
 * The when has only an else branch, so the constructor's selector does not change the result. A
 * null second argument gives 0, and otherwise the result is the sort key comparison. A first
 * argument that is not a SortableFile makes the cast throw.
 */
package coroutine

import app.audio2.SortableFile

// Compares the sort keys of two preset files
class ContextOperation(val UNINITIALIZED: Int) : (Any?, Any?) -> Any {

    override fun invoke(acc: Any?, element: Any?): Any {
        val result  = when(UNINITIALIZED) {
            else -> {
                val acc = acc as SortableFile
                val element = element as SortableFile?
                var comparable = 0

                if (element != null) {
                    comparable =  acc.sortKey.compareTo(element.sortKey)
                }
                comparable
            }
        }
        return result
    }
}

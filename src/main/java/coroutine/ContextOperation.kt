package coroutine

import app.audio2.SortableFile
import callback.FloatingGroupCallback

// 0: joins elements into a string, 1: adds an element to a context, otherwise: compares sort keys
class ContextOperation(val UNINITIALIZED: Int) : FloatingGroupCallback {

    override fun invoke(acc: Any?, element: Any?): Any {
        val result  = when(UNINITIALIZED) {
            0 -> {
                acc as String
                element as CoroutineElement
                // An empty accumulator avoids a leading separator. For example, "", A, B gives "A,
                // B".
                if (acc.length == 0) element.toString() else acc + ", " + element
            }

            1 -> {
                acc as CoroutineContext
                element as CoroutineElement
                // Removing the key first is what lets a new element replace an older one with the
                // same key.
                val minusKey = acc.minusKey(element.key)
                if (minusKey === EmptyContext) element else {
                    // make sure interceptor is always last in the context
                    val interceptor = minusKey[Check.key] as ContinuationInterceptor?
                    if (interceptor == null) CombinedContext(minusKey, element) else {
                        val left = minusKey.minusKey(Check.key)
                        // If only the interceptor was left, the result is just the element
                        // followed by it.
                        if (left === EmptyContext) CombinedContext(element, interceptor) else
                            CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }

            else -> {
                val acc = acc as SortableFile
                val element = element as SortableFile?
                var comparable = 0

                // A null element compares as equal (0).
                if (element != null) {
                    comparable =  acc.sortKey.compareTo(element.sortKey)
                }
                comparable
            }
        }
        return result
    }
}

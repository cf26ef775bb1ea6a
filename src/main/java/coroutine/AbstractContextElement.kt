/*
 * Base for an element that is also a one-entry context. Fold applies the function once to itself,
 * and get matches only its own key. Adding another context folds that context onto this element.
 */
package coroutine

import callback.FloatingGroupCallback
import util.DeviceUtils

abstract class AbstractContextElement(override val key: ContextKey) : CoroutineElement {

    override fun fold(initial: Any?, function: FloatingGroupCallback): Any? =
        function(initial, this)

    override fun get(key: ContextKey): CoroutineElement? =
        if (this.key == key) this else null

    override fun minusKey(key: ContextKey): CoroutineContext =
        DeviceUtils.removeKey(this, key)

    /**
     * Adding the empty context returns this element unchanged.
     */
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else
            context.fold(this, ContextOperation(1)) as CoroutineContext
}

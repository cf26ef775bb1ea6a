/*
 * Acts as the identity for context composition. It holds nothing, so folding gives back the
 * initial value and combining gives back the other context. Other types recognise it by reference.
 */
package coroutine

import java.io.Serializable
import callback.FloatingGroupCallback

object EmptyContext : CoroutineContext, Serializable {

    override fun get(key: ContextKey): CoroutineElement? = null

    override fun fold(initial: Any?, function: FloatingGroupCallback): Any? = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: ContextKey): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"

}

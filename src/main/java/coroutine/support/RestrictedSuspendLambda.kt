/*
 * Base for restricted suspend lambdas reporting arity 2, whose toString renders the lambda form
 * only while no completion is attached.
 */
package coroutine.support

import coroutine.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class RestrictedSuspendLambda(completion: Continuation?) : RestrictedSuspendCoroutine(completion), FunctionBase<Any?> {
    override val arity: Int = 2

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}

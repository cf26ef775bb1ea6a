/*
 * Base for suspend lambdas built on ContinuationImpl, reporting arity 2; toString uses
 * Reflection's lambda rendering while completion is null, otherwise the continuation's own text.
 */
package coroutine.support

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(completion: Continuation<Any?>?) : ContinuationImpl(completion), FunctionBase<Any?> {
    override val arity: Int = 2

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}

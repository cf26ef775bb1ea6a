package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * Checks that all emissions (which are identified by downstream flow invariant) are done from the
 * same coroutine (i.e. from the outer channelFlow {} regardless of buffers etc).
 */
class FlowInvariantCounter(val owner: SafeCollector<*>) : Lambda<Int>(2), Function2<Int, CoroutineContext.Element, Int> {
        /**
         * Fold step over the emitting context. Every element except Job must be the same instance
         * as in collectContext; the Job may instead be a descendant through scope coroutines.
         */
        override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectElement = owner.collectContext[key]
        // Walk up from the emitting Job through ScopeCoroutine parents only; any other kind of job
        // ends the walk.
        return if (key === Job) {
            val collectJob = collectElement as Job?
            var emissionParentJob = element as Job?
            // Walk up through scope coroutines until the collecting job or a non-scope job is reached
            while (true) {
                if (emissionParentJob == null) break
                if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) break
                emissionParentJob = emissionParentJob.parentHandle?.parent
            }
            // The walk must end exactly at the collecting Job, or at null when both sides have
            // none. Otherwise the emission came from another coroutine.
            if (emissionParentJob !== collectJob) {
                throw IllegalStateException(
                    "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                        emissionParentJob + ", expected child of " + collectJob +
                        ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // A missing Job on both sides adds nothing, so it does not count as an element.
            if (collectJob != null) count + 1 else count
        } else {
            // Int.MIN_VALUE marks a mismatch. Later +1 steps keep the total far negative, so it
            // cannot equal a real element count.
            if (element !== collectElement) Int.MIN_VALUE else count + 1
        }
    }
}

package app.result

import coroutine.d_2
import kotlin.jvm.internal.l_2
import coroutine.support.c

class SuspendContinuation(completion: d_2<Any?>?) : c(completion) {

    var result: Any? = null
    var label: Int = 0
    var ref: l_2? = null

    override fun invokeSuspend(result: Any?): Any? {
        // Keeps the resumed value on this continuation before re-entering awaitResult with it.
        this.result = result
        // The high bit marks that the call resumes from this continuation.
        this.label = this.label or Int.MIN_VALUE
        return AvSyncFragment.awaitResult(null, null, this)
    }
}

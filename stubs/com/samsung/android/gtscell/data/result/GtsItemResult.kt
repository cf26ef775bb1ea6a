// Stand-in for the vendor settings-cell SDK ("gtscell"): the result of restoring or resetting
// items, with its error reasons. Travels to the host as a Bundle.
package com.samsung.android.gtscell.data.result

import android.os.Bundle

sealed class GtsItemResult {
    enum class ErrorReason {
        UNSUPPORTED_ITEM,
        UNSUPPORTED_DEVICE,
        INVALID_DATA_TYPE,
        INVALID_DATA_VALUE,
        EXCEEDED_MAXIMUM_ITEM,
        FATAL
    }

    class Pass(val key: String) : GtsItemResult()

    class Error @JvmOverloads constructor(val key: String, val reason: ErrorReason, val message: String? = null) : GtsItemResult()

    object ResetPass : GtsItemResult()

    class ResetError(val reason: ErrorReason) : GtsItemResult()

    fun toBundle(): Bundle = Bundle().apply {
        putString("result", this@GtsItemResult.javaClass.simpleName)
        when (val result = this@GtsItemResult) {
            is Pass -> putString("key", result.key)
            is Error -> {
                putString("key", result.key)
                putString("reason", result.reason.name)
                putString("message", result.message)
            }
            is ResetError -> putString("reason", result.reason.name)
            ResetPass -> {}
        }
    }
}

/*
 * Requests and drops a minimum refresh rate limit by reflection on an object held only as Any.
 * acquire calls acquireRefreshRateMinLimitToken on displayManager and returns its result; release
 * calls a no-argument release method on the same object. Both log success or failure and never
 * throw.
 */
package display.refreshrate

import android.os.Binder
import android.os.IBinder
import app.util3.LogUtil
import java.lang.reflect.Method

class RefreshRateToken(val displayManager: Any) {
    /**
     * Returns null when the class or method lookup fails or the call throws.
     */
    fun acquire(token: Binder): Any? {
        return runCatching {
            val acquireRefreshRateMinLimitToken: Method = Class.forName("android.hardware.display.IDisplayManager")
                .getMethod("acquireRefreshRateMinLimitToken", IBinder::class.java, Int::class.java, String::class.java)
            acquireRefreshRateMinLimitToken.isAccessible = true
            // Arguments must match the looked-up signature order: IBinder, Int, String.
            acquireRefreshRateMinLimitToken.invoke(
                displayManager,
                token,
                60,
                "SAT_VolumePanelView"
            )
        }.onSuccess { s -> LogUtil.logFormattedMethod("onSuccess : $s") }
            .onFailure { f -> LogUtil.logFormattedMethod("onFailure : $f") }.getOrNull()
    }

    fun release() {
        runCatching {
            val releaseMethod: Method = Class.forName("com.samsung.android.hardware.display.IRefreshRateToken")
                .getMethod("release")
            releaseMethod.invoke(displayManager)
        }.onSuccess { s -> LogUtil.logFormattedMethod("onSuccess : $s") }
            .onFailure { f -> LogUtil.logFormattedMethod("onFailure : $f") }
    }
}

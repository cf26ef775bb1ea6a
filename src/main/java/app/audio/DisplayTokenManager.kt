/*
 * Holds the refresh-rate token state that DisplayTokenTask works on: a wrapper around the display
 * manager interface, fetched at construction, and the token currently held against this object's
 * binder. DisplayTokenTask reads and replaces these fields only while holding lock.
 */
package app.audio

import android.content.Context
import android.os.Binder
import android.os.IBinder
import app.util3.LogUtil
import display.refreshrate.RefreshRateToken

class DisplayTokenManager(val context: Context) {

    /**
     * Passed on every acquire, so all tokens are tied to this one holder.
     */
    val binder: Binder = Binder()
    /**
     * Null when the reflective lookup fails; DisplayTokenTask fetches again later and stores the
     * result here.
     */
    var initialToken: RefreshRateToken? = fetchDisplayToken()
    val lock: Any = Any()
    /**
     * Non-null only while a token is held; set and cleared by DisplayTokenTask under lock.
     */
    var displayToken: RefreshRateToken? = null

    companion object {
        // Looks up the display service and its IDisplayManager interface through reflection.
        @JvmStatic
        fun fetchDisplayToken(): RefreshRateToken? {
            val iBinder = runCatching {
                val method = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String::class.java)
                method.isAccessible = true
                method.invoke(null, "display") as? IBinder
            }.onSuccess {
                LogUtil.logWingWarning("onSuccess : $it")
            }.onFailure {
                LogUtil.logWingWarning("onFailure : $it")
            }.getOrNull()
            // Each step logs its outcome, and a failure in either lookup yields null instead of
            // throwing, so callers must handle a missing token.
            val token = if (iBinder == null) null else {
                val displayManager = runCatching {
                    val method = Class.forName("android.hardware.display.IDisplayManager\$Stub")
                        .getMethod("asInterface", IBinder::class.java)
                    method.isAccessible = true
                    method.invoke(null, iBinder)
                }.onSuccess {
                    LogUtil.logWingWarning("onSuccess : $it")
                }.onFailure {
                    LogUtil.logWingWarning("onFailure : $it")
                }.getOrNull()
                displayManager?.let { RefreshRateToken(it) }
            }
            return token
        }
    }
}

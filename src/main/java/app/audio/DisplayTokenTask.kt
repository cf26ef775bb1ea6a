/*
 * Runs one of two actions on a DisplayTokenManager's shared state, chosen by mode: 0 releases and
 * clears the held token, and any other value acquires one when the device mode calls for it. Both
 * branches hold the owner's lock, so a release and an acquire never interleave.
 */
package app.audio

import app.util3.LogUtil
import device.DeviceUtils
import display.refreshrate.RefreshRateToken

class DisplayTokenTask(val owner: DisplayTokenManager, val mode: Int) : Runnable {
    override fun run() {
        when (this.mode) {
            0 -> {
                synchronized(this.owner.lock) {
                    LogUtil.logWingWarning("token=" + this.owner.displayToken)
                    val displayToken = this.owner.displayToken
                    if (displayToken != null) {
                        displayToken.release()
                        this.owner.displayToken = null
                    }
                }
            }
            else -> {
                synchronized(this.owner.lock) {
                    val contentResolver = this.owner.context.contentResolver
                    val deviceMode = DeviceUtils.readMode(contentResolver)
                    LogUtil.logWingWarning("mode=$deviceMode")
                    // Acquires only for device modes 1 or 2 and only when no token is held, so
                    // repeated runs do not stack tokens.
                    if ((deviceMode == 1 || deviceMode == 2) && this.owner.displayToken == null) {
                        var initialToken = this.owner.initialToken
                        // A failed initial fetch is retried here and cached for later runs; if it
                        // fails again, displayToken stays null.
                        if (initialToken == null) {
                            initialToken = DisplayTokenManager.fetchDisplayToken()
                        }
                        this.owner.initialToken = initialToken
                        val token = initialToken?.acquire(this.owner.binder)?.let { RefreshRateToken(it) }
                        this.owner.displayToken = token
                        LogUtil.logWingWarning("mode=$deviceMode, token=$token")
                    }
                }
            }
        }
    }
}

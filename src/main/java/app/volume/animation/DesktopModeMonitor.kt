/*
 * Watches desktop mode changes and forwards them to RaltaTixImpl. startListening and stopListening
 * register and unregister this listener with SemDesktopModeManager, and the isListening flag keeps
 * either call from repeating. Each callback compares the new enabled value with the last one seen,
 * so only real transitions call onDexEnabled or onDexDisabled.
 */
package app.volume.animation

import android.content.Context
import app.util.StringHelpers
import app.util3.LogUtil
import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.android.desktopmode.SemDesktopModeState
import com.samsung.systemui.raltatix.RaltaTixImpl

class DesktopModeMonitor(val raltaTix: RaltaTixImpl, context: Context) : SemDesktopModeManager.DesktopModeListener {
    private var isListening = false
    /**
     * The system service is looked up lazily, on the first start or stop call, and may be null,
     * which makes both calls do nothing.
     */
    private val desktopModeManager = lazy { context.getSystemService(SemDesktopModeManager::class.java) }
    /**
     * lastState starts at 0, so the first callback with any nonzero value passes the change check.
     */
    private var lastState = 0

    fun startListening() {
        LogUtil.logCurrentMethod()
        if (desktopModeManager.value != null && !isListening) {
            isListening = true
            desktopModeManager.value?.registerListener(this)
        }
    }

    fun stopListening() {
        LogUtil.logCurrentMethod()
        if (desktopModeManager.value != null && isListening) {
            isListening = false
            desktopModeManager.value?.unregisterListener(this)
        }
    }

    override fun onDesktopModeStateChanged(state: SemDesktopModeState) {
        val semState = state.enabled
        LogUtil.logFormattedMethod(StringHelpers.concatIntStr(semState, "enabled="))
        // A repeated value is ignored. Any value other than 4 or 2 is still recorded, but it calls
        // neither handler.
        if (lastState != semState) {
            lastState = semState
            // State 4 turns DeX on, state 2 turns it off
            if (semState == 4) {
                raltaTix.onDexEnabled()
                return
            }
            if (state.enabled == 2) {
                raltaTix.onDexDisabled()
            }
        }
    }
}

/*
 * Looks up the desktop mode manager system service, giving null where the device lacks it.
 */
package app.audio

import android.content.Context
import com.samsung.android.desktopmode.SemDesktopModeManager

object DesktopModeHelper {
    @JvmStatic
    fun getDesktopModeManager(context: Context): SemDesktopModeManager? {
        return context.getSystemService(SemDesktopModeManager::class.java)
    }
}

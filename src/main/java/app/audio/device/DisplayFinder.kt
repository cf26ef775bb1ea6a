package app.audio.device

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

/**
 * Finds the device's displays through the System UI context's display manager.
 */
class DisplayFinder(val context: Context) {
    private val displayManager = context.getSystemService(DisplayManager::class.java)!!

    /** The built-in (default) display. */
    fun getBuiltinDisplay(): Display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
}

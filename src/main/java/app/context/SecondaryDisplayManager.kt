/*
 * Builds RaltaTixDialog controllers for the main display and for a desktop display. Each
 * controller gets a DisplayContextWrapper, so views inflate with the plugin's resources and class
 * loader but with the metrics and configuration of the target display. Each controller has
 * refreshBindings called before it is stored in its field. Callers read standardController or
 * desktopController, and either stays null until its create method succeeds.
 */
package app.context

import android.content.Context
import android.hardware.display.DisplayManager
import app.util3.LogUtil
import app.volume.animation.DependencyHost
import views.PanelCallback
import raltatix.panel.RaltaTixDialog

class SecondaryDisplayManager(
    val sysuiContext: Context,
    val pluginContext: Context,
    val store: PanelCallback,
    val volDeps: DependencyHost,
) {
    var standardController: RaltaTixDialog? = null
    var desktopController: RaltaTixDialog? = null
    val mode = Check.STANDARD

    fun createDesktopController() {
        LogUtil.logCurrentMethod()
        // The !! throws NullPointerException if no DisplayManager service is returned.
        val displayManager = sysuiContext.getSystemService(DisplayManager::class.java)!!
        val desktopDisplay = displayManager.getDisplays(
            "com.samsung.android.hardware.display.category.DESKTOP"
        )
        // Only the first desktop display is used, and the result is null when there is none.
        val desktopContext = desktopDisplay.firstOrNull()?.let { sysuiContext.createDisplayContext(it) }
        // Window type 2020 is the system volume overlay.
        val windowContext = desktopContext?.createWindowContext(2020, null)
        // With no desktop display this returns quietly and leaves any earlier desktopController
        // unchanged.
        if (windowContext == null) return
        val config = DisplayContextWrapper(pluginContext, windowContext)
        val controller = RaltaTixDialog(
            sysuiContext = sysuiContext,
            windowContext = config,
            displayContext = windowContext,
            store = store,
            volDeps = volDeps
        )
        controller.refreshBindings()
        // The folded flag is set only on the desktop controller, after its bindings are refreshed.
        controller.folded = true
        desktopController = controller
    }

    fun createStandardController() {
        LogUtil.logCurrentMethod()
        // The mode is fixed to STANDARD, so the wrapper always pairs the plugin context with the
        // sysui context.
        val config = when (mode) {
            Check.STANDARD -> DisplayContextWrapper(pluginContext, sysuiContext)

            else -> throw NoWhenBranchMatchedException()
        }
        val controller = RaltaTixDialog(
            sysuiContext = sysuiContext,
            windowContext = config,
            displayContext = sysuiContext,
            store = store,
            volDeps = volDeps
        )
        controller.refreshBindings()
        standardController = controller
    }
}

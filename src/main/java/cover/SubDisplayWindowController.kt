package cover

import app.volume.animation.ServiceLocator
import app.volume.handlers.DualBlurPanel

/**
 * The cover screen's volume panel: the locator's sub-display panel, created with the controller
 * (it subscribes to the store itself and shows on the store's sub-display state). Unfolding, a
 * configuration change or the plug-in's stop closes it.
 */
open class SubDisplayWindowController(val locator: ServiceLocator) : SubWindowController {
    var folded = false

    val panel: DualBlurPanel = locator.getInstance(DualBlurPanel::class.java)

    override fun onFoldStateChanged(folded: Boolean) {
        this.folded = folded
        val panel = panel
        if (!folded && panel.isShowing) {
            panel.dismiss()
        }
    }

    override fun onConfigurationChanged() {
        val panel = panel
        if (panel.isShowing) {
            panel.dismiss()
        }
    }

    override fun onDismiss() {
        panel.dismiss()
    }
}

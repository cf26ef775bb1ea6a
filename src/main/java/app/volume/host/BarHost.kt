package app.volume.host

import android.content.Context
import app.volume.animation.DependencyHost
import com.samsung.systemui.splugins.volume.VolumePanelState

/**
 * The panel controller as its bar view models see it: the plug-in context, the latest panel state
 * and the dependency locator.
 */
interface BarHost {
    val pluginContext: Context
    val panelState: VolumePanelState
    val volDeps: DependencyHost
}

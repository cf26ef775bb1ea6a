package app.volume.host

import android.content.Context
import app.volume.animation.DependencyHost
import com.samsung.systemui.splugins.volume.VolumePanelState

/**
 * A panel controller as its bar view models see it: the two contexts, the dependency host and the
 * latest panel state.
 */
interface BarHost {
    val sysUIContext: Context
    val pluginContext: Context
    val volDeps: DependencyHost
    val panelState: VolumePanelState
}

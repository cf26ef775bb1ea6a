package volumerow

import android.content.Context
import app.volume.animation.DependencyHost
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

/**
 * What a volume row view shares with its binding and view models: the contexts, the panel and
 * row states it was bound to, and its current progress (fraction of max) and level (progress / 10).
 */
interface VolumeRowContext {
    val storeInteractor: StoreInteractor
    val sysUIContext: Context
    val pluginContext: Context
    val panelState: VolumePanelState
    val rowState: VolumePanelRow
    val volDeps: DependencyHost
    var rowProgress: Float
    var rowLevel: Int
}

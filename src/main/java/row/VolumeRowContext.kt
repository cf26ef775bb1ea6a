package row

import android.content.Context
import app.volume.animation.DependencyHost
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.StoreInteractor

/**
 * What a volume row view hands its view models and bindings: its store link, the two contexts,
 * the latest panel and row states, the dependency host, and the row's current progress and level.
 */
interface VolumeRowContext {
    val storeInteractor: StoreInteractor
    val sysUIContext: Context
    val pluginContext: Context
    val panelState: VolumePanelState
    val rowState: VolumePanelRow
    val volDeps: DependencyHost
    var rowProgress: Float
    val rowLevel: Int
}

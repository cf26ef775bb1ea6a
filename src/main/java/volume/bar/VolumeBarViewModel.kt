/*
 * Finds the app bar in a panel state whose width equals the resolver's uid. It stores that entry
 * together with the panel's disabled flag.
 */
package volume.bar

import androidx.databinding.BaseObservable
import app.velraro.VelraRoTargetResolver
import app.volume.animation.AppIconInfo
import app.volume.animation.AppVolumeStore
import app.volume.animation.PanelFlag
import com.samsung.systemui.splugins.volume.VolumePanelState
import app.volume.host.BarHost

class VolumeBarViewModel(host: BarHost) : BaseObservable() {

    /**
     * Lazy, so model, declared below, is already set when the lambda first runs.
     */
    val volumeProvider = lazy { VelraRoTargetResolver(model.pluginContext) }
    var barId = -1
    var volume = -1
    var selectedBar: AppIconInfo? = null
    var disabled: Boolean = false
    val model: BarHost = host

    fun updateFromPanelState(panelState: VolumePanelState) {
        volume = volumeProvider.value.getVelraRoUid()
        val appVolumeStore = panelState.customState as AppVolumeStore
        val list = appVolumeStore.list
        if (list != null) {
            for (i in list.indices) {
                // barId keeps the last width checked. If nothing matches, it holds the final
                // entry's width, and it stays unchanged for a null or empty list.
                barId = (list[i] as AppIconInfo).width
                // A uid of -1 never matches. With uid 1005 and widths 1000 then 1005, the second
                // entry is selected.
                if (volume != -1 && volume == barId) {
                    selectedBar = list[i] as AppIconInfo?
                    disabled = appVolumeStore.getBoolean(PanelFlag.DISABLED)
                    // The first match wins. With no match, selectedBar and disabled keep the
                    // values from the previous call.
                    return
                }
            }
        }
    }
}

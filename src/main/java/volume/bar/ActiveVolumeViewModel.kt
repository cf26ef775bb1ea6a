/*
 * Observable view model for a RaltaTixDialog that reads the active audio volume through
 * RaltaTixBridge. The lookup is keyed by the uid from a VelraRoTargetResolver that is built
 * lazily.
 */
package volume.bar

import androidx.databinding.BaseObservable
import app.velraro.VelraRoTargetResolver
import app.volume.animation.ServiceLocator
import app.volume.animation.VolumePanelField
import app.volume.animation.RaltaTixBridge
import app.raltatix.mode.ExtensionModel
import app.window.StandardWindowModel
import raltatix.panel.RaltaTixDialog

class ActiveVolumeViewModel(
    val model: RaltaTixDialog
) : BaseObservable() {
    var expanded: Boolean = false
    var pinned: Boolean = false
    /**
     * Resolved at construction, so a volDeps that is not a ServiceLocator makes the constructor
     * throw ClassCastException.
     */
    val audioVolumeService: RaltaTixBridge = (model
        .volDeps as ServiceLocator)
        .getInstance(RaltaTixBridge::class.java)

    /**
     * Built on the first getActiveAudioVolume call, so model.context is read only then.
     */
    val volumeLazy = lazy { VelraRoTargetResolver(model.context) }
    val windowModel: StandardWindowModel = ExtensionModel.DEFAULT.standardWindowModel

    fun getActiveAudioVolume(): Int {
        // Falls back to 100 when the bridge returns no value.
        val dispatch = audioVolumeService.dispatch(VolumePanelField.ACTIVE_AUDIO_VOLUME, arrayOf<Any>(
            volumeLazy.value.getVelraRoUid()
        ))
        // A non-null result that is not an Int throws ClassCastException instead of falling back.
        return dispatch as Int? ?: 100
    }
}

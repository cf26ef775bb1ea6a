/*
 * Bridges a volume panel seek bar to the store. Each callback is first forwarded to every listener
 * in the owner's seekbarChangeListener, then turned into a VolumePanelAction tagged with the
 * owner's stream type and handed to StringHelpers.setBooleanStateAndReport with FROM_OUTSIDE set
 * to true. A drag produces start, progress and stop actions in that order, and only the stop
 * report passes true as its last argument.
 */
package app.effect

import android.widget.SeekBar
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectSeekBar
import app.audio.device.SeekBarUtilsKt.vibrateAtBoundary
import views.StoreInteractor
import app.util.StringHelpers

class VolumePanelSeekBarListener(val owner: VolumeEffectSeekBar) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, p: Int, fromUser: Boolean) {
        owner.seekbarChangeListener.forEach { it.onProgressChanged(seekBar, p, fromUser) }
        // Progress set by code outside a drag is only forwarded to the other listeners; it reports
        // no action and triggers no vibration.
        if (owner.dragging || fromUser) {
            val nS: StoreInteractor = owner.storeInteractor
            // The action carries both the stream type and the new progress p.
            val newAction = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                .setIntegerValue(
                VolumePanelAction.IntegerStateKey.STREAM,
                    owner.streamType
            ).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, p)
            StringHelpers.setBooleanStateAndReport(
                newAction,
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true,
                nS,
                false
            )
            // Runs after the report, with the same stream type and progress.
            vibrateAtBoundary(seekBar, owner.streamType, p)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        owner.seekbarChangeListener.forEach { it.onStartTrackingTouch(seekBar) }
        val nS: StoreInteractor = owner.storeInteractor
        val newAction: VolumePanelAction.Builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_START_SLIDER_TRACKING).setIntegerValue(
            VolumePanelAction.IntegerStateKey.STREAM,
            owner.streamType
        )
        StringHelpers.setBooleanStateAndReport(
            newAction,
            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
            true,
            nS,
            false
        )
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        owner.seekbarChangeListener.forEach { it.onStopTrackingTouch(seekBar) }

        val nS: StoreInteractor = owner.storeInteractor
        val newAction: VolumePanelAction.Builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_STOP_SLIDER_TRACKING).setIntegerValue(
            VolumePanelAction.IntegerStateKey.STREAM,
            owner.streamType
        )
        StringHelpers.setBooleanStateAndReport(
            newAction,
            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
            true,
            nS,
            true
        )
    }
}

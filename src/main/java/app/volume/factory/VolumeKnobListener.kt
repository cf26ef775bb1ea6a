/*
 * Mirrors a knob's progress onto its view and, for user-driven changes only, reports the progress
 * to the store as an update action. Every change sets the view's fraction, level and progress
 * first. For user changes it then builds ACTION_UPDATE_PROGRESS_BAR with the view's stream and a
 * progress value, and passes that builder to StringHelpers.setBooleanStateAndReport with
 * FROM_OUTSIDE set to true.
 */
package app.volume.factory

import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob
import app.util.StringHelpers
import levels.RowLevels

class VolumeKnobListener(  val knobView: VolumeEffectKnobView,
    private val knob: VolumeKnob,
    private val row: VolumePanelRow
) : KnobChangeListener {
    override fun onKnobProgressChanged(knob: VolumeKnob, progress: Int, fromUser: Boolean) {
        // This reads the constructor's knob, not the callback parameter of the same name. A max of
        // zero or less becomes null, so the fraction falls back to 0f instead of dividing by zero;
        // progress 50 with max 200 gives 0.25.
        val max = this.knob.max.takeIf { it > 0 }
        val fraction = max?.let { progress.toFloat() / it } ?: 0f
        knobView.apply {
            rowProgress = fraction
            // Integer division, so progress 57 gives level 5.
            rowLevel = progress / 10
            applyProgress(progress)
        }
        if (!fromUser) return

        // While the spring is running, report the row's progress instead of the knob's
        val currentProgress =
            if (knobView.progressBarSpring.isRunning)
                RowLevels.getLevel(row)
            else
                progress

        val storeInteractor = knobView.storeInteractor
        val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, knobView.streamType)
            .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, currentProgress)
        StringHelpers.setBooleanStateAndReport(
            builder,
            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true,
            storeInteractor, false
        )
    }
}

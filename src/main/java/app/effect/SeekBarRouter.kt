/*
 * Routes seek bar callbacks to one of four screens, chosen by kind: 0 a volume effect bar view, 1
 * an equalizer panel, 2 a voice changer fragment, any other value a volume step activity. target
 * is cast to the type kind selects, so a mismatched pair throws ClassCastException on the first
 * callback. Progress changes update targets live, while the end of a drag is where the equalizer
 * stores its values and the step activity shows a toast.
 */
package app.effect

import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.audio.AudioUtils
import com.samsung.android.soundassistant.action.ui.VolumeStepActivity
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView
import equalizer.ui.EqualizerPanel
import app.pattern.CreateVoiceChangerFragment

class SeekBarRouter(
    val kind: Int,
    val target: Any
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar?, v: Int, fromUser: Boolean) {
        when(this.kind) {
            0 -> {
                val view = this.target as VolumeEffectBarView
                view.apply {
                    // Fraction of the track filled: progress 30 with max 100 gives 0.3, which
                    // feeds both the renderers and the view model state.
                    rowProgress = (bar!!.progress / bar.max.toFloat())
                    // Integer division, so v of 37 gives level 3.
                    rowLevel = v / 10
                    updateRenderers(rowProgress)
                    viewModel.also {
                        it.state.rowProgress = rowProgress
                        viewModel.notifyPropertyChanged(30)
                    }
                }
            }
            1 -> {
                // Only user presses on even values give feedback: dragging from 3 to 7 fires at 4
                // and 6.
                if (bar!!.isPressed && fromUser && v % 2 == 0) {
                    (this.target as EqualizerPanel).windowAnimator.performHapticFeedback()
                }
            }
            2 -> {
                val ui = target as CreateVoiceChangerFragment
                if (fromUser) {
                    ui.voiceController.stopPlayback()
                    // The selected preset is cleared once; later moves see -1 and skip hiding the
                    // icons again.
                    if (ui.selectedIndex != -1) {
                        for (icon in ui.presetIcons) {
                            icon.visibility = View.GONE
                        }
                        ui.selectedIndex = -1
                    }
                    var index = -1
                    // Finds the moved bar among the seven; an unmatched bar leaves index at -1 and
                    // no level is stored.
                    for (i in 0..6) {
                        if (bar == ui.seekBars[i]) {
                            index = i
                            break
                        }
                    }
                    if (index != -1) {
                        ui.levels[index] = v
                        ui.refreshParam(index)
                    }
                }
            }
            else -> {
                (this.target as VolumeStepActivity).stepInterval = v + 1
            }
        }
    }


    override fun onStartTrackingTouch(bar: SeekBar?) {
        // No listener kind reacts to the start of a drag.
    }


    override fun onStopTrackingTouch(bar: SeekBar?) {
        when(this.kind) {
            0 -> {
            }
            1 -> {
                val tag = bar!!.tag as Int
                val view = target as EqualizerPanel
                val preset = view.presetStore
                val bars = view.eqSeekBars
                // The tag holds the bar's position in eqSeekBars, so that entry gets the moved
                // bar's progress before all values are read.
                bars[tag].progress = bar.progress
                val size = bars.size
                val e = IntArray(size)
                for (i in 0 until size) {
                    // Offsets progress by 10: 13 stores 3 and 0 stores -10.
                    e[i] = bars[i].progress - 10
                }
                preset.setEffectValues(6, -1, e)
                view.settings.eqArray = e
                val currentIndex = AudioUtils.getDeviceLayoutIndex(view.context)
                view.modeSpinner.setSelection(currentIndex)
                view.modeSpinner.tag = currentIndex
                // The store write and position refresh happen only when the index is not already
                // 5, so later drags skip them.
                if (view.settings.equalizerPresetIndex != 5) {
                    preset.setEffectValues(4, -1, intArrayOf(5))
                    view.settings.equalizerPresetIndex = 5
                    EqualizerPanel.refreshEqPosition(view)
                }
                view.updateSaveButton(true)
                if (EqualizerPanel.bassTrebleKnob.enabled || EqualizerPanel.instVocalKnob.enabled) {
                    EqualizerPanel.bassTrebleKnob.enabled = false
                    EqualizerPanel.instVocalKnob.enabled = false
                    view.settings.customSquarePosition = -2
                }
            }
            2 -> {
            }
            else -> {
                // Shows progress plus one, the same value stepInterval got during the drag:
                // progress 0 shows 1.
                val text = (bar!!.progress + 1).toString()
                val activity = target as VolumeStepActivity
                // The previous toast is cancelled first, so fast repeated drags show only the
                // latest value.
                activity.toast?.cancel()
                activity.toast = Toast.makeText(activity.context, text, 0)
                activity.toast?.show()
            }
        }
    }

    private fun skipStartTracking(bar: SeekBar?) {
    }

    private fun skipStopTracking(bar: SeekBar?) {
    }

    private fun skipProgress(bar: SeekBar?) {
    }

    private fun skipTouch(bar: SeekBar?) {
    }

    private fun skipRelease(bar: SeekBar?) {
    }
}

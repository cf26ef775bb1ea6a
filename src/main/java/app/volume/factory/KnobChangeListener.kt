package app.volume.factory

import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob

/**
 * Told each time a knob's progress changes; fromUser is false for changes made by code.
 */
interface KnobChangeListener {
    fun onKnobProgressChanged(knob: VolumeKnob, progress: Int, fromUser: Boolean)
}

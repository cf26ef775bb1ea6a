/*
 * Recording variant of VibrationHandler: play starts the looping button animation, and
 * waitUntilDone returns at once, so the playPattern loop is paced only by the strength delay.
 */
package app.vibration

import android.os.Vibrator
import android.view.animation.Animation
import databinding.PatternBinding
import property.constants.ButtonAnimation

class RecordingVibration(binding: PatternBinding, vibrator: Vibrator, buttonAnimation: ButtonAnimation) : VibrationHandler(binding,vibrator,buttonAnimation){
    override fun play() {
        val animations = mutableListOf<Animation>().apply {
            add(buttonAnimation.loopAnimation)
        }
        buttonAnimation.animate(animations,true,false,false)
    }
    override suspend fun waitUntilDone(){}
}

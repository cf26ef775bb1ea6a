package app.vibration

const val ANIMATION_STOP = 0
const val ANIMATION_RUN = 1

/**
 * ANIMATION_STOP plays the buttons' stop sequence (release once, then press twice: the reverse of
 * WaveformVibration.play); ANIMATION_RUN redraws the pattern bar.
 */
fun patternAnimation(handler: VibrationHandler, mode: Int) {
    if (mode == ANIMATION_STOP) {
        val buttonAnimation = handler.buttonAnimation
        buttonAnimation.animate(
            arrayListOf(buttonAnimation.releaseAnimation, buttonAnimation.pressAnimation, buttonAnimation.pressAnimation),
            false, true, true
        )
    } else {
        handler.binding.patternBar.invalidate()
    }
}

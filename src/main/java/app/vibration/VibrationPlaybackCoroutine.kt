/*
 * Drives a handler's playback. It starts the handler's play animation on the main thread, then
 * loops: it runs the pattern animation, awaits waitUntilDone and sleeps for strength milliseconds.
 * The loop ends when the pattern bar's stopFlag is set, after which vibration is cancelled and the
 * animation is stopped.
 */
package app.vibration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun VibrationHandler.playPattern(){
    val patternBar = this.binding.patternBar
    withContext(Dispatchers.Main){play()/* Playing BUtton animations*/}
    while(true) {
        // The flag is checked only here, so a pass already under way finishes first; with strength
        // 30, each pass lasts at least 30 ms.
        if(patternBar.stopFlag)break
        withContext(Dispatchers.Main){patternAnimation(this@playPattern,ANIMATION_RUN)}
        waitUntilDone()
        try {
            if(strength > 0) delay(strength.toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
    vibrator.cancel()
    patternBar.invalidate()
    withContext(Dispatchers.Main){patternAnimation(this@playPattern,ANIMATION_STOP)}
}

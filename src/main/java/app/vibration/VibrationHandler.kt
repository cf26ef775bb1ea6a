/*
 * Base class for the vibration handlers. It holds the binding, the vibrator and the button
 * animator, and it owns a Job that the fragment cancels in onDestroy.
 */
package app.vibration

import android.os.Vibrator
import databinding.PatternBinding
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import property.constants.ButtonAnimation

import app.audio.CustomVibrationUtil

abstract class VibrationHandler(@JvmField val binding: PatternBinding, @JvmField val vibrator: Vibrator, @JvmField val buttonAnimation : ButtonAnimation) {
    abstract fun play()
    abstract suspend fun waitUntilDone()
    val scope : CompletableJob = Job()
    /**
     * playPattern uses this as its per-pass delay in milliseconds, so 30 applies where vibration
     * is supported and 20 otherwise.
     */
    val strength : Int = if(CustomVibrationUtil.isVibrationSupported(vibrator)) 30 else 20
    companion object{
        @JvmField
        val vibrationPattern = longArrayOf(0, 15000L)
    }
}

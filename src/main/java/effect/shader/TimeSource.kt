package effect.shader

import android.os.SystemClock

/**
 * The liquid-warp shader's clock in seconds, counted from when this object is first used.
 */
object TimeSource {
    val start = 0f

    private val origin = SystemClock.uptimeMillis()

    fun elapsed(): Float = (SystemClock.uptimeMillis() - origin) / 1000f
}

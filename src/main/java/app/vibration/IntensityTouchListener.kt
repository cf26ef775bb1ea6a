/*
 * Handles presses on an intensity button while the user records a vibration pattern. On press, it
 * starts the recording handler once per session. It then appends a colored segment at the chosen
 * amplitude to the pattern bar, times the segment and starts a continuous vibration. On release or
 * cancel, it stops the vibrator and asks the bar to add a pattern segment. The fragment's
 * pendingFlag is shared with PatternButtonClickListener and blocks a second recording handler
 * until a stop or reset clears it.
 */
package app.vibration

import android.graphics.Paint
import android.os.VibrationEffect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.util.StringHelpers
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.vibration.SecVibrationPatternBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IntensityTouchListener(private val f: CreateVibrationPatternFragment, private val intensity: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // These are MotionEvent action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
        // ACTION_CANCEL.
        when (event.action) {
            0 -> {
                // Only the first press of a session launches the recording coroutine and stores it
                // in vibCoroutine. Later presses skip this step until pendingFlag is cleared.
                if (!f.pendingFlag) {
                    f.pendingFlag = true
                    val createVibHandler = f.createVibHandler(VibrationMode.Recording)
                    CoroutineScope(Dispatchers.Default + createVibHandler.scope).launch { createVibHandler.playPattern() }
                    f.vibCoroutine = createVibHandler
                }
                val start = System.currentTimeMillis()
                // Amplitude for the pressed intensity button
                val v = when (intensity) {
                    0 -> 0x55
                    1 -> 0xAA
                    else -> 0xFF
                }
                val bar = f.binding.patternBar as SecVibrationPatternBar
                val curTime: Long
                if (bar.stage == VibrationMode.Standby) {
                    bar.stage = VibrationMode.Recording
                }

                // With more than two segments, the last one is closed at the current position, so
                // the new segment starts where it ends.
                if (bar.patternList.size > 2) {
                    val lastSeg = bar.patternList.last()
                    lastSeg.endX = bar.position
                }

                val curPattern = Paint()
                curPattern.setStyle(Paint.Style.FILL)
                // The amplitude picks the color: 0x55 (85) is below 120 and gives weak, 0xAA (170)
                // is below 200 and gives medium, and 0xFF (255) gives strong.
                if (v < 120) {
                    val color = ContextCompat.getColor(bar.context, R.color.sec_widget_intensity_button_weak)
                    curPattern.setColor(color)
                } else if (v < 200) {
                    val color = ContextCompat.getColor(bar.context, R.color.sec_widget_intensity_button_medium)
                    curPattern.setColor(color)
                } else {
                    val color = ContextCompat.getColor(bar.context, R.color.sec_widget_intensity_button_strong)
                    curPattern.setColor(color)
                }

                val endPaint = bar.colorMap[R.color.bar_end_touch_color] as Paint
                // This needs patternList to hold at least one segment, because last() throws on an
                // empty list.
                val lastEndX = (bar.patternList.last()).endX
                bar.patternList.add(BarSegment(lastEndX, bar.position, curPattern, endPaint, true, v))
                // The time since bar.lastTimeMillis is stored on the segment that
                // StringHelpers.getFromEnd(patternList, 2) returns. lastTimeMillis is then moved
                // forward so the next press measures from now.
                curTime = System.currentTimeMillis()
                (StringHelpers.getFromEnd(bar.patternList, 2) as BarSegment).timestamp = curTime - bar.lastTimeMillis
                bar.lastTimeMillis = curTime
                try {
                    val vib = f.vibrator
                    // Any vibration from an earlier press is cancelled first, so only the new
                    // amplitude plays.
                    vib.cancel()
                    // The timings are 0 ms off and 10000 ms on at amplitude v, with repeat index
                    // 0. The waveform therefore loops until cancel() is called on release.
                    val effect = VibrationEffect.createWaveform(longArrayOf(0L, 10000L), intArrayOf(0, v), 0)
                    val vExec = f.vibrator
                    vExec.vibrate(effect)
                    // Returning true, even on failure, consumes ACTION_DOWN, so this listener
                    // still receives the matching up or cancel event.
                    return true
                } catch (e: Exception) {
                    Log.e("CreateVibrationPattern", "Error starting continuous vibration: " + e.message)
                    return true
                }
            }
            1, 3 -> {
                val vibr = f.vibrator
                vibr.cancel()
                (f.binding.patternBar as SecVibrationPatternBar).addPatternSegment()
                Log.i("CreateVibrationPattern", "Vibration stopped for intensity: " + intensity)
                return true
            }
            else -> return false
        }
    }
}

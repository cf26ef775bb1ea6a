/*
 * One listener class serves several buttons of the pattern-creation screen, chosen by the index
 * given at construction. Indexes 0 and 1 toggle the ringtone and notification scopes, 2 stops
 * recording, 3 replays the pattern from the start, 4 clears the pattern, and any other index saves
 * it. Stop and reset clear the fragment's pendingFlag, so the next intensity press starts a new
 * recording handler. Saving checks the name, the pattern size and the scope before writing, then
 * logs an analytics event and closes the fragment.
 */
package app.vibration

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.Toast
import app.audio.CustomVibrationUtil
import app.settings.Analytics
import app.settings.BackgroundTask
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.vibration.SecVibrationPatternBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PatternButtonClickListener(private val fragment: CreateVibrationPatternFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.index) {
            0 -> {
                // The flag is flipped first, and the new value is then passed to updateCheckbox so
                // the checkbox shows the stored state.
                fragment.ringtoneVibrationEnabled = !fragment.ringtoneVibrationEnabled
                val enabled = fragment.ringtoneVibrationEnabled
                fragment.updateCheckbox(
                    fragment.ringtoneVibrationCheckbox, enabled)
            }
            1 -> {
                fragment.notificationVibrationEnabled = !fragment.notificationVibrationEnabled
                val enabled = fragment.notificationVibrationEnabled
                fragment.updateCheckbox(
                    fragment.notificationVibrationCheckbox, enabled)
            }
            2 -> {
                val bar0 = fragment.binding.patternBar as SecVibrationPatternBar
                bar0.stopRecording()
                // Clearing pendingFlag lets IntensityTouchListener launch a new recording handler
                // on its next press.
                fragment.pendingFlag = false
                Log.i("CreateVibrationPattern", "recording stopped")
            }
            3 -> {
                val bar1 = fragment.binding.patternBar as SecVibrationPatternBar
                // Only a paused bar is switched to Play and marked as not stopped. The position is
                // reset to 0 in every stage, so playback always starts at the beginning.
                if (bar1.stage == VibrationMode.Pause) {
                    bar1.stage = VibrationMode.Play
                    bar1.stopped = false
                }
                bar1.position = 0.0f
                val playback = fragment.createVibHandler(VibrationMode.Play)
                // The handler's scope context is combined with Dispatchers.Default. The handler is
                // kept in vibCoroutine, replacing any earlier one.
                CoroutineScope(Dispatchers.Default + playback.scope).launch { playback.playPattern() }
                fragment.vibCoroutine = playback
            }
            4 -> {
                val anim = fragment.buttonAnimation
                val bar2 = fragment.binding.patternBar as SecVibrationPatternBar
                val patternCount = bar2.patternArraySize
                val fadeOut = anim.fadeOutAnimation as Animation
                var animations: ArrayList<Animation>
                // A patternArraySize of exactly 2 plays only the single pop-in. Any other size
                // plays pop-in followed by fadeOut twice.
                if (patternCount == 2) {
                    animations = ArrayList()
                    val popIn = anim.singlePopInAnimation as Animation
                    animations.add(popIn)
                } else {
                    animations = ArrayList()
                    val popIn = anim.popInAnimation as Animation
                    animations.add(popIn)
                    animations.add(fadeOut)
                    animations.add(fadeOut)
                }
                anim.animate(animations, false, false, false)
                fragment.pendingFlag = false
                // Standby is the stage that IntensityTouchListener turns into Recording on its
                // next press. The list is emptied and needsInit is set before the bar is redrawn.
                bar2.stage = VibrationMode.Standby
                bar2.patternList.clear()
                bar2.needsInit = true
                bar2.invalidate()
                bar2.invalidate()
                // vibCoroutine gets a fresh RecordingVibration built from the fragment's binding,
                // vibrator and button animation.
                fragment.vibCoroutine = RecordingVibration(fragment.binding, fragment.vibrator, anim)
                Log.i("CreateVibrationPattern", "pattern data has been reset")
            }
            else -> {
                val patternNameText = fragment.patternNameEntry.text.toString()
                // The checks run in order: an empty name, then patternArraySize of 1 or less, then
                // no scope selected. Each one shows a short toast (duration 0) and saves nothing.
                if (TextUtils.isEmpty(patternNameText)) {
                    Toast.makeText(fragment.requireContext(), R.string.guide_for_null_pattern_name, 0).show()
                } else {
                    val bar3 = fragment.binding.patternBar as SecVibrationPatternBar
                    if (bar3.patternArraySize <= 1) {
                        Toast.makeText(fragment.requireContext(), R.string.guide_for_pattern_not_created, 0).show()
                    } else if (!fragment.ringtoneVibrationEnabled && !fragment.notificationVibrationEnabled) {
                        Toast.makeText(fragment.requireContext(), R.string.guide_for_vibration_scope_not_selected, 0).show()
                    } else {
                        // The same pattern data is inserted once per enabled scope, with type 0
                        // for ringtone and type 1 for notification, so both scopes give two rows.
                        val patternData = (fragment.binding.patternBar as SecVibrationPatternBar).getPatternData()
                        if (fragment.ringtoneVibrationEnabled) {
                            CustomVibrationUtil.insertCustomVibration(fragment.requireContext().contentResolver, 0, patternNameText, patternData, false)
                        }
                        if (fragment.notificationVibrationEnabled) {
                            CustomVibrationUtil.insertCustomVibration(fragment.requireContext().contentResolver, 1, patternNameText, patternData, false)
                        }
                        // A vibType other than 0 or 1 logs no analytics event.
                        when (fragment.vibType) {
                            0 -> {
                                val createTask = BackgroundTask(0, "SATP241", "SATE1601")
                                Analytics.log(createTask)
                            }
                            1 -> {
                                val createTask2 = BackgroundTask(0, "SATP241", "SATE1604")
                                Analytics.log(createTask2)
                            }
                        }
                        val fragmentActivity = fragment.activity
                        val fragmentManager = fragmentActivity?.supportFragmentManager
                        val transaction = fragmentManager?.beginTransaction()
                        // Every step uses a safe call, so with no attached activity the fragment
                        // is neither removed nor popped.
                        transaction?.remove(this.fragment)?.commit()
                        fragmentManager?.popBackStack()
                    }
                }
            }
        }
    }
}

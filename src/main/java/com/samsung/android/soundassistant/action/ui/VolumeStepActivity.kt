/*
 * Shows a panel anchored to the bottom of the screen with a StepVolumeSeekBar for the media volume
 * step interval, starting from the value that SoundAssistantWrapper reports. onCreate inflates the
 * layout, resolves the required views or throws, and wraps them in an AudioHost stored in binding.
 * It attaches SeekBarRouter before setting the progress, so the router receives the starting
 * position. The done and cancel buttons share VolumeStepClickListener, told apart by 0 and 1.
 */
package com.samsung.android.soundassistant.action.ui

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.reflect.widget.SeslTextViewReflector
import androidx.viewbinding.ViewBindings
import property.constants.RenderConfig
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.widget.StepVolumeSeekBar
import app.audio.device.SoundAssistantWrapper
import app.effect.SeekBarRouter
import equalizer.VolumeStepClickListener
import reflect.call.AudioHost

class VolumeStepActivity : AppCompatActivity() {

    lateinit var binding: AudioHost
    @JvmField
    var toast: Toast? = null
    lateinit var context : Context
    /**
     * Holds 10 until onCreate replaces it with the wrapper's interval; the seek bar shows it one
     * lower.
     */
    @JvmField
    var stepInterval = 10
    /**
     * Created when the activity is constructed, so this one router serves the seek bar for the
     * whole life of the activity.
     */
    @JvmField
    val seekBarListener: SeekBarRouter = SeekBarRouter(3, this)

    companion object{
        const val initialIndex = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first because the Settings read below goes through it.
        context = applicationContext
        val wrapper = SoundAssistantWrapper(applicationContext)
        stepInterval = wrapper.getMediaVolumeInterval()

        val root = layoutInflater.inflate(R.layout.routine_volume_step_interval, null, false)
        // A missing ID throws NullPointerException naming the resource.
        val seekBar = ViewBindings.findChildViewById<StepVolumeSeekBar>(root, R.id.change_step_volume_seekbar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.change_step_volume_seekbar)
            )
        val doneCancelRoot = ViewBindings.findChildViewById<View>(root, R.id.done_cancel_root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.done_cancel_root)
            )
        val doneCancel = RenderConfig.bind(doneCancelRoot)
        // The root of the layout must be a LinearLayout, or this cast throws ClassCastException.
        val rootLayout = root as LinearLayout
        binding = AudioHost(rootLayout, seekBar, doneCancel, 18, false)
        setContentView(rootLayout)
        window.setGravity(Gravity.BOTTOM)
        // An absent setting reads as 0, so button shapes are enabled only when the value is 1.
        val isEnabled = Settings.System.getInt(
            context.contentResolver,
            "show_button_background", 0
        ) == 1
        SeslTextViewReflector.semSetButtonShapeEnabled((binding.doneCancel as RenderConfig).endView as Button, isEnabled)
        // Next, the seek bar gets its listener and then progress = stepInterval - 1, a zero-based
        // position: an interval of 5 sets progress 4. Because the listener is attached first, it
        // receives this change if the value differs from the current progress.
        SeslTextViewReflector.semSetButtonShapeEnabled((binding.doneCancel as RenderConfig).startView as Button, isEnabled)
        (binding.seekBar as StepVolumeSeekBar).setOnSeekBarChangeListener(seekBarListener)
        (binding.seekBar as StepVolumeSeekBar).progress = stepInterval - 1

        ((binding.doneCancel as RenderConfig).endView as Button).setOnClickListener(VolumeStepClickListener(
            this, 0
        ))
        ((binding.doneCancel as RenderConfig).startView as Button).setOnClickListener(VolumeStepClickListener(
            this, 1
        ))
    }
}

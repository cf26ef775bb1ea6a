/*
 * Lets the user choose a volume step on a seek bar and delivers it as a routine action
 * configuration under "volume_step". The seek bar is zero-based while the step starts at one, so
 * the listener adds one to progress and onCreate sets progress to the step minus one. The initial
 * value comes from VolumeSettings.
 */
package com.sec.android.soundassistant.action.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.sdk.routines.v3.data.d_2
import com.samsung.android.sdk.routines.v3.data.g_2
import com.samsung.systemui.volumestar.util.VolumeSettings
import databinding.VolumeStepBinding

class VolumeStepActivity : AppCompatActivity() {
    private lateinit var binding: VolumeStepBinding
    private lateinit var context: Context

    /**
     * The default of 10 is replaced in onCreate by the stored step before the seek bar is shown.
     */
    private var volumeStep = 10
    private var toast: Toast? = null

    private fun onSaveClick(v: View) {
        val conf = g_2.f()
        val builder = d_2.b_2()
        // Stored as a decimal string; for example, progress 4 gives step 5 and is saved as "5".
        conf.h("volume_step", volumeStep.toString())
        builder.b(conf)
        val d = builder.a()
        d.a(this)
        finish()
    }

    private fun onCancelClick(v: View) {
        finish()
    }

    private val seekBarListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This also fires for the programmatic progress set in onCreate, because the
                // listener is attached first, so volumeStep stays in step with the bar whether or
                // not fromUser is set.
                volumeStep = progress + 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val msg = (seekBar.progress + 1).toString()
                // Cancelling the previous toast keeps repeated drags from stacking messages; only
                // the latest value is shown.
                toast?.cancel()
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = applicationContext
        volumeStep = VolumeSettings(context).getVolumeStep()

        binding = VolumeStepBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setGravity(Gravity.BOTTOM)

        binding.seekBar.setOnSeekBarChangeListener(seekBarListener)
        binding.seekBar.progress = volumeStep - 1
        binding.buttonBar.doneButton.setOnClickListener { v -> onSaveClick(v) }
        binding.buttonBar.cancelButton.setOnClickListener { v -> onCancelClick(v) }
    }
}

/*
 * Shows a panel anchored to the bottom of the screen with an on/off radio group and three switches
 * for the ring, alarm and notification streams, set from the current audio state. onCreate looks
 * up every view with non-null assertions and attaches the listeners before setting any checked
 * state, so the listeners also receive the initial values. A single HeadphoneAlertSwitchListener,
 * created along with the activity, is shared by all three switches. The done and cancel buttons
 * share HeadphoneAlertClickListener, told apart by 0 and 1.
 */
package com.samsung.android.soundassistant.action.ui

import android.media.AudioManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SeslToggleSwitch
import androidx.reflect.widget.SeslTextViewReflector
import app.audio.AudioUtils
import com.samsung.android.soundassistant.R
import app.audio.device.SoundAssistantWrapper
import equalizer.HeadphoneAlertClickListener
import equalizer.HeadphoneAlertRadioListener
import equalizer.HeadphoneAlertSwitchListener

open class HeadphoneAlertActivity : AppCompatActivity() {

    /**
     * Built during construction, before onCreate, so it already exists when the switches are
     * wired.
     */
    @JvmField
    val listener : HeadphoneAlertSwitchListener = HeadphoneAlertSwitchListener(this)
    lateinit var ringtoneSwitch : SeslToggleSwitch
    lateinit var alarmSwitch : SeslToggleSwitch
    lateinit var notificationSwitch : SeslToggleSwitch
    lateinit var radioOn: RadioButton
    lateinit var radioOff: RadioButton

    /**
     * Final, so subclasses of this open class cannot override this setup sequence.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("HeadphoneAlertActivity", "OnCreate")
        val wrapper = SoundAssistantWrapper(applicationContext)
        setContentView(R.layout.routine_headphone_alert_layout)
        window.setGravity(Gravity.BOTTOM)
        // Each !! makes a missing ID throw NullPointerException at startup.
        val btnDone = findViewById<Button>(R.id.btn_done)!!
        val btnCancel = findViewById<Button>(R.id.btn_cancel)!!
        val radioGroup = findViewById<RadioGroup>(R.id.radio_group)!!
        radioOn = findViewById<RadioButton>(R.id.radio_on)!!
        radioOff = findViewById<RadioButton>(R.id.radio_off)!!
        ringtoneSwitch = findViewById<SeslToggleSwitch>(R.id.switch_ringtone)!!
        alarmSwitch = findViewById<SeslToggleSwitch>(R.id.switch_alarm)!!
        notificationSwitch = findViewById<SeslToggleSwitch>(R.id.switch_notification)!!
        ringtoneSwitch.setOnCheckedChangeListener(listener)
        alarmSwitch.setOnCheckedChangeListener(listener)
        notificationSwitch.setOnCheckedChangeListener(listener)
        // An absent setting counts as 0, so button shapes are enabled only when the value is 1.
        val state = Settings.System.getInt(
            applicationContext.contentResolver,
            "show_button_background",
            0
        ) == 1
        SeslTextViewReflector.semSetButtonShapeEnabled(btnDone, state)
        SeslTextViewReflector.semSetButtonShapeEnabled(btnCancel, state)
        // Attached before radioOn or radioOff is checked below, so the group listener also runs
        // for that initial selection.
        radioGroup.setOnCheckedChangeListener(HeadphoneAlertRadioListener(this))
        val isAnySoundActive = AudioUtils.isAnySoundActive(applicationContext)
        // Any nonzero device value for a stream counts as on; only 0 gives false.
        val ringtoneValue = wrapper.getDeviceForStream(AudioManager.STREAM_RING) != 0
        val alarmValue = wrapper.getDeviceForStream(AudioManager.STREAM_ALARM) != 0
        val notificationValue = wrapper.getDeviceForStream(AudioManager.STREAM_NOTIFICATION) != 0

        // When no sound is active, only radioOff is checked, the stream values read above are not
        // applied, and the switches keep their layout defaults.
        if (isAnySoundActive) {
            radioOn.isChecked = true
            ringtoneSwitch.isChecked = ringtoneValue
            alarmSwitch.isChecked = alarmValue
            notificationSwitch.isChecked = notificationValue
        } else {
            radioOff.isChecked = true
        }

        btnDone.setOnClickListener(HeadphoneAlertClickListener(this, 0))
        btnCancel.setOnClickListener(HeadphoneAlertClickListener(this, 1))
    }
}

/*
 * Builds the screen for recording a new vibration pattern. It inflates the layout, checks that
 * every required child view exists and packs them into a PatternBinding. It then wires the two
 * category toggles, the three intensity pads and the play, reset, stop and save buttons to
 * listeners that each receive this fragment and an integer code. The fragment holds the state
 * those listeners share: the vibrator, the current VibrationHandler, the two category flags and
 * the button animator. A recording handler is created with the view, onPause stops vibration and
 * any recording in progress, and onDestroy cancels the handler's Job.
 */
package app.vibration

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.vibration.SecVibrationPatternBar

import app.appbar.AppBarHelper
import app.context.ViewFactory
import app.pattern.PatternNameFilter
import app.prefs.PrefsLogUtils
import app.settings.Analytics
import databinding.PatternBinding
import property.constants.ButtonAnimation

class CreateVibrationPatternFragment : Fragment() {
    lateinit var binding: PatternBinding
    lateinit var vibrator: Vibrator
    /**
     * Starts as a recording handler in onCreateView; onDestroy reads it, so it must be assigned
     * before the fragment is destroyed.
     */
    lateinit var vibCoroutine: VibrationHandler
    lateinit var buttonAnimation : ButtonAnimation
    var pendingFlag = false
    /**
     * Loaded from the device-protected preference "vib_type" each time the view is created, 0 when
     * nothing is stored.
     */
    var vibType = 0
    /**
     * Both categories start enabled, and updateCheckbox draws these values when the view is built.
     */
    var ringtoneVibrationEnabled : Boolean = true
    var notificationVibrationEnabled : Boolean = true
    lateinit var patternNameEntry: EditText
    lateinit var ringtoneVibrationCheckbox: ImageView
    lateinit var notificationVibrationCheckbox: ImageView
    fun updateCheckbox(imageView: ImageView, checked: Boolean) {
        imageView.apply {
            // A checked box shows the selected icon at full size, and an unchecked one shows the
            // unselected icon shrunk, e.g. false gives scaleX = scaleY = 0.87.
            val (scale, icon) = if (checked) 1f to R.drawable.select_vibration_category_icon
            else 0.87f to R.drawable.unselect_vibration_category_icon
            scaleX = scale; scaleY = scale; setImageResource(icon)
        }
    }
    /**
     * Recording mode yields a RecordingVibration; any other mode yields a WaveformVibration whose
     * waveformStopped is set to true before it is returned.
     */
    fun createVibHandler(mode : VibrationMode): VibrationHandler = if(mode == VibrationMode.Recording) RecordingVibration(binding,vibrator,buttonAnimation)
    else WaveformVibration(binding,vibrator,buttonAnimation).apply{waveformStopped = true}

    @SuppressLint("UseRequireInsteadOfGet")
        override fun onCreateOptionsMenu(menu: Menu, inflater : MenuInflater){
        super.onCreateOptionsMenu(menu,inflater)
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Required so that the options-menu callbacks in this class are invoked for the fragment.
        setHasOptionsMenu(true)
        AppBarHelper.setupToolbar(activity, getString(R.string.vibration_pattern_add_title), false)

        val view = inflater.inflate(R.layout.sec_create_vibration_pattern_layout, container, false)
        // Fails with the resource name of the first view the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // missingView returns Nothing, so each elvis either yields a non-null view or aborts view
        // creation.
        val mediumButton = ViewBindings.findChildViewById<LinearLayout>(view, R.id.medium_intensity_button)
            ?: missingView(R.id.medium_intensity_button)
        val notificationCheckbox = ViewBindings.findChildViewById<ImageView>(view, R.id.notification_vibration_checkbox)
            ?: missingView(R.id.notification_vibration_checkbox)
        val notificationItem = ViewBindings.findChildViewById<LinearLayout>(view, R.id.notification_vibration_item)
            ?: missingView(R.id.notification_vibration_item)
        val patternBarCanvas = ViewBindings.findChildViewById<SecVibrationPatternBar>(view, R.id.pattern_bar_canvas)
            ?: missingView(R.id.pattern_bar_canvas)
        val nameEntry = ViewBindings.findChildViewById<EditText>(view, R.id.pattern_name_entry)
            ?: missingView(R.id.pattern_name_entry)
        val ringCheckbox = ViewBindings.findChildViewById<ImageView>(view, R.id.ring_vibration_checkbox)
            ?: missingView(R.id.ring_vibration_checkbox)
        val ringItem = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ring_vibration_item)
            ?: missingView(R.id.ring_vibration_item)
        val saveApplyButton = ViewBindings.findChildViewById<TextView>(view, R.id.save_apply_button)
            ?: missingView(R.id.save_apply_button)
        // Looked up only to confirm the view exists; the result is not kept.
        ViewBindings.findChildViewById<CardView>(view, R.id.save_button_container)
            ?: missingView(R.id.save_button_container)
        val strongButton = ViewBindings.findChildViewById<LinearLayout>(view, R.id.strong_intensity_button)
            ?: missingView(R.id.strong_intensity_button)
        val playButton = ViewBindings.findChildViewById<Button>(view, R.id.vib_btn_play)
            ?: missingView(R.id.vib_btn_play)
        val resetButton = ViewBindings.findChildViewById<Button>(view, R.id.vib_btn_reset)
            ?: missingView(R.id.vib_btn_reset)
        val stopButton = ViewBindings.findChildViewById<Button>(view, R.id.vib_btn_stop)
            ?: missingView(R.id.vib_btn_stop)
        val weakButton = ViewBindings.findChildViewById<LinearLayout>(view, R.id.weak_intensity_button)
            ?: missingView(R.id.weak_intensity_button)
        // The layout root must be a ScrollView, or this cast throws.
        binding = PatternBinding(view as ScrollView, mediumButton, notificationCheckbox, notificationItem,
            patternBarCanvas, nameEntry, ringCheckbox, ringItem, saveApplyButton, strongButton, playButton,
            resetButton, stopButton, weakButton)

        vibType = PrefsLogUtils.getDeviceProtectedPrefs(requireContext()).getInt("vib_type", 0)
        vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // ButtonAnimation takes the finished binding, so it is built only after the binding
        // exists.
        buttonAnimation  = ButtonAnimation(requireContext(),binding)
        patternNameEntry = binding.patternNameEntry

        ringtoneVibrationCheckbox = binding.ringVibrationCheckbox
        notificationVibrationCheckbox = binding.notificationVibrationCheckbox

        // Assigning the array replaces any filters set in the layout, and LengthFilter caps the
        // name at 10 characters.
        patternNameEntry.filters = arrayOf<InputFilter>(PatternNameFilter(this, 1), InputFilter.LengthFilter(10))

        // Draws both boxes from their default state before any click can change them.
        updateCheckbox(ringtoneVibrationCheckbox, ringtoneVibrationEnabled)
        updateCheckbox(notificationVibrationCheckbox, notificationVibrationEnabled)
        // A single listener class serves every button, distinguished by its code: 0 ring, 1
        // notification, 2 stop, 3 play, 4 reset, 5 save.
        binding.ringVibrationItem.setOnClickListener(PatternButtonClickListener(this, 0))
        binding.notificationVibrationItem.setOnClickListener(PatternButtonClickListener(this, 1))

        // Setup buttons click listener
        binding.strongIntensityButton.setOnTouchListener(IntensityTouchListener(this, 2))
        // With the strong pad above, the intensity pads use touch rather than click listeners,
        // coded 2 strong, 1 medium, 0 weak.
        binding.mediumIntensityButton.setOnTouchListener(IntensityTouchListener(this, 1))
        binding.weakIntensityButton.setOnTouchListener(IntensityTouchListener(this, 0))
        binding.vibBtnPlay.setOnClickListener(PatternButtonClickListener(this, 3))
        binding.vibBtnReset.setOnClickListener(PatternButtonClickListener(this, 4))
        binding.vibBtnStop.setOnClickListener(PatternButtonClickListener(this, 2))
        binding.saveApplyButton.setOnClickListener(PatternButtonClickListener(this, 5))
        buttonAnimation.animate(mutableListOf<Animation>().apply {
            add(buttonAnimation.pressAnimation)
            add(buttonAnimation.releaseAnimation.apply { add(this) })
        }, false, false, false)
        // The screen always opens in recording mode.
        vibCoroutine = createVibHandler(VibrationMode.Recording)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown is needed only while the handler's Job is still active: a recording flagged to
        // stop is finished first, then the Job is cancelled.
        if(vibCoroutine.scope.isActive) {
            val patternBar = vibCoroutine.binding.patternBar
            if(patternBar.stopFlag) patternBar.stopRecording()
            vibCoroutine.scope.cancel()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The home item is consumed here with no further action.
            androidx.appcompat.R.id.home -> true
            else -> super.onOptionsItemSelected(item)
        }
    }
    override fun onPause() {
        super.onPause()
        // Stops any vibration still running when the screen is paused.
        vibrator.cancel()
        // A recording still in progress is stopped so that it is not left open while paused.
        if(binding.patternBar.stage.isProgressing) binding.patternBar.stopRecording()
    }
    override fun onResume() {
        super.onResume()
        Analytics.log(ViewFactory(14, "SATP241"))
    }
}

/*
 * Shows one audio stream's volume row, made of an icon, a seek bar with its background and blur
 * layers, a progress hint text and a Bluetooth device icon, and reports what the user does back to
 * the volume panel. onFinishInflate looks up the child views. bind must run next and before the
 * other methods, because it stores the row and panel state, gets helpers from the service locator,
 * sets the seek bar range and level, and picks sizes and drawables by whether the panel counts as
 * expanded. After that, panel state arrives through onChanged, which branches on the state type's
 * ordinal, and user actions go out as VolumePanelAction objects through actionDispatcher.
 * Subscriptions are released either when the view is detached or when state ordinal 28 arrives.
 */
package com.samsung.systemui.raltatix.view.subscreen.full

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.helper.widget.SharedRunnable
import androidx.core.graphics.ColorUtils
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.animation.VolumeIconAnimator
import app.animation.VolumeRowAction
import app.animation.VolumeRowConsumer
import app.animation.RowStreamFilter
import app.audio.device.ColorThemeWrapper
import app.audio.device.FloatingFeatures
import app.audio.device.MainHandlerKt
import app.audio.device.SettingsHelper
import app.audio.device.ThemeColor
import app.graphics.ActiveAppFilter
import app.util.StringHelpers
import app.volume.animation.AppVolumeKey
import app.volume.animation.AppVolumeStore
import app.volume.animation.AppVolumeState
import app.volume.animation.DependencyHost
import app.volume.animation.PanelFlag
import app.volume.animation.ServiceLocator
import com.google.android.material.color.utilities.StreamMapFunction
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.PanelCallback
import views.StoreInteractor
import labels.ProgressTextVisibility
import volume.panel.isDualAudioActive

/**
 * Implements VolumeObserver so panel updates reach onChanged. The constructor sets nothing up; the
 * child views come from the inflated layout in onFinishInflate.
 */
class SubFullLayoutVolumeRowView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), VolumeObserver<Any> {
    private lateinit var bluetoothIcon: ImageView
    private lateinit var colorProvider: ColorThemeWrapper
    private lateinit var progressHint: TextView
    /**
     * Created on the first setProgress call made while the row is visible, then reused for every
     * later animated update.
     */
    private var progressSpringAnimation: SpringAnimation? = null
    /**
     * Copied from the row in bind and compared with the panel state's STREAM value, which decides
     * whether an onChanged event or a touch report concerns this row.
     */
    var streamType = 0
    private var labelText: String? = null
    lateinit var volumeIcon: SubFullLayoutVolumeIcon
    lateinit var seekBar: SubFullLayoutVolumeSeekBar
    private lateinit var seekBarBackground: ViewGroup
    private lateinit var iconSpringAnimation: SpringAnimation
    lateinit var volumePanelRow: VolumePanelRow
    private lateinit var volumePanelState: VolumePanelState
    private lateinit var volumePanelStateHolder: DependencyHost
    private var seekBarBlurHelper: SettingsHelper? = null
    private var lastValue = 0
    private var toast: Toast? = null
    /**
     * Set on ACTION_DOWN inside the icon and cleared on up or cancel; a click is reported only
     * when the gesture began on the icon.
     */
    private var iconTouched = false
    var iconClickable = false
    /**
     * Set by state ordinal 48 for this stream, which blocks the next icon click report; cleared
     * when the gesture ends.
     */
    private var suppressClick = false
    /**
     * Read once in bind and, like dualAudioActive, not refreshed in onChanged, so isStreamActive
     * uses the values from the last bind.
     */
    private var aodVolumePanel = false
    private var volumeSpringAnimation: SpringAnimation? = null
    private var dualAudioActive = false
    /**
     * Holds the direction of the last transition started in setProgressChanged, so start or
     * reverse runs only when the wanted state changes.
     */
    private var transitionActive = false
    private var springAnimationHelper: VolumeIconAnimator? = null
    /**
     * Its callback is set and it is subscribed in bind; it is unsubscribed on detach and on state
     * ordinal 28.
     */
    val actionDispatcher = StoreInteractor(this, null)
    /**
     * Posted with a 1000 ms delay from onChanged; the earlier posting is removed first, so a burst
     * of events pushes the run back instead of stacking several runs.
     */
    private val refreshHandler = SharedRunnable(23, this)

    /**
     * Integer division, so progress 1500 shows "150", and 1509 also shows "150".
     */
    private fun getIndexString(): String {
        return (seekBar.progress / 10).toString()
    }

    /**
     * When the row is visible, the level is animated with a spring from the current progress.
     * Otherwise any running spring is cancelled, so it can't overwrite the value afterwards, and
     * the progress is set at once.
     */
    fun setProgress(row: VolumePanelRow) {
        var level = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL)
        // Levels of these streams are used as they are; the others are scaled to the seek bar's range.
        if (streamType != 3 && streamType != 22 && streamType != 21 && streamType != 20) {
            // Matches the scaling of the range in bind, e.g. real level 7 becomes 700 on a 0 to
            // 1500 bar.
            level *= 100
        }
        if (row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            var sa = progressSpringAnimation
            // A damping ratio of 1.0 makes the spring critically damped, so the thumb settles on
            // the target without overshooting past it.
            if (sa == null) {
                sa = SpringAnimation(FloatValueHolder())
                progressSpringAnimation = sa
                sa.spring = SpringForce()
                sa.spring.dampingRatio = 1.0f
                sa.spring.stiffness = 450.0f
                sa.setStartVelocity(0.0f)
                sa.setStartValue(seekBar.progress.toFloat())
                sa.setMinimumVisibleChange(1.0f)
                sa.addUpdateListener(com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener(this, 6))
            } else {
                // A reused spring restarts from wherever the bar is now, so an interrupted
                // animation continues from the visible position instead of jumping back.
                sa.setStartValue(seekBar.progress.toFloat())
            }
            progressSpringAnimation!!.animateToFinalPosition(level.toFloat())
            return
        }
        val springAnimation = progressSpringAnimation
        springAnimation?.cancel()
        seekBar.progress = level
        // Visibility 0 is View.VISIBLE; the hint is made visible only in bind, so hidden hints are
        // never updated here.
        if (progressHint.visibility == 0) {
            progressHint.text = getIndexString()
        }
    }

    /**
     * Sets the progress, recomputes the icon's safe-media flag from panel and row state, and then
     * switches the highlight transition on the progress drawable. It reads volumePanelState and
     * volumePanelRow, so it needs bind to have run.
     */
    private fun setProgressChanged(progress: Int) {
        val seekProgress = progress
        seekBar.progress = seekProgress
        val icon = volumeIcon
        val row = volumePanelRow
        val panelState = volumePanelState
        val safeMediaOnDevice = panelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON)
        val safeMediaPinActive = panelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON)
        val isLeBroadcasting = panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING)
        val sessionRoutedToBt = row.isEnabled(VolumePanelRow.BooleanStateKey.ROUTED_TO_BLUETOOTH)
        // Broadcasting blocks the flag only when the session isn't routed to Bluetooth. For
        // example, safe media on, stream supported and broadcasting with Bluetooth routing gives
        // true; the same without Bluetooth routing gives false.
        val z = (safeMediaOnDevice || safeMediaPinActive) && SubFullLayoutVolumeIcon.supportsSafeMedia(row) && !(isLeBroadcasting && !sessionRoutedToBt)
        icon.safeMediaActive = z
        val level = volumePanelRow.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL)
        // The transition is wanted when safe media is active or when the real level is exactly
        // 1500.
        val z2 = volumeIcon.safeMediaActive || level == 1500
        // Acting only on a change keeps repeated calls with the same state from restarting the 250
        // ms transition.
        if (z2 != transitionActive) {
            transitionActive = z2
            // Only a TransitionDrawable at layer index 1 is animated; any other drawable layout is
            // left as it is.
            if (seekBar.progressDrawable is LayerDrawable && (seekBar.progressDrawable as LayerDrawable).getDrawable(1) is TransitionDrawable) {
                if (z2) {
                    ((seekBar.progressDrawable as LayerDrawable).getDrawable(1) as TransitionDrawable).startTransition(250)
                } else {
                    ((seekBar.progressDrawable as LayerDrawable).getDrawable(1) as TransitionDrawable).reverseTransition(250)
                }
            }
        }
    }

    /**
     * Call after onFinishInflate, because it uses seekBar, volumeIcon and the other looked-up
     * views. The later steps depend on fields set earlier in this method: the row and panel state
     * come before updateSeekBarColors, and labelText comes before updateContentDescription.
     */
    fun bind(callback: PanelCallback, state: DependencyHost, row: VolumePanelRow, panelState: VolumePanelState) {
        actionDispatcher.callback = callback
        actionDispatcher.subscribe()
        streamType = row.streamType
        volumePanelStateHolder = state
        // The cast throws ClassCastException if the host passed in is not a ServiceLocator.
        val locator = state as ServiceLocator
        locator.getInstance(MainHandlerKt::class.java)
        springAnimationHelper = locator.getInstance(VolumeIconAnimator::class.java) as VolumeIconAnimator
        seekBarBlurHelper = locator.getInstance(SettingsHelper::class.java) as SettingsHelper
        colorProvider = locator.getInstance(ColorThemeWrapper::class.java) as ColorThemeWrapper
        volumePanelState = panelState
        volumePanelRow = row
        seekBar.streamType = streamType
        seekBar.dualAudioMode = false
        // The seek bar's blur helper shares the row's callback; it is unsubscribed on the same two
        // paths as actionDispatcher.
        seekBar.blurHelper.callback = callback
        seekBar.blurHelper.subscribe()
        volumeIcon.bindState(callback, panelState, row, volumePanelStateHolder, springAnimationHelper!!)
        dualAudioActive = panelState.isDualAudioActive()
        aodVolumePanel = panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_AOD_VOLUME_PANEL)
        var min = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN)
        var max = row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX)
        // The range is multiplied by 100 for every stream except 20; e.g. LEVEL_MIN 0 and
        // LEVEL_MAX 15 become 0 to 1500.
        val isSmartView = streamType == 20
        if (!isSmartView) {
            min *= 100
            max *= 100
        }
        seekBar.setMin(min)
        seekBar.setMax(max)
        val level = row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL)
        // Uses the same stream set as setProgress to decide which levels stay unscaled.
        val displayLevel = when (streamType) {
            3, 22, 21, 20 -> level
            else -> level * 100
        }
        // The second argument asks ProgressBar to animate the move to the new value.
        seekBar.setProgress(displayLevel, true)
        val sliderEnabled = row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
        seekBar.setEnabled(sliderEnabled)
        // Gates both setClickable here and the click report in dispatchTouchEvent.
        iconClickable = row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE)
        val locator2 = volumePanelStateHolder as ServiceLocator
        labelText = ProgressTextVisibility.getStreamLabel(locator2.sysUiContext, locator2.pluginContext, row, panelState)
        // The icon's accessibility wiring runs only when SHOW_A11Y_STREAM is set. For stream 10,
        // value 2 (IMPORTANT_FOR_ACCESSIBILITY_NO) hides the icon from accessibility services.
        if (panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            if (streamType != 10) {
                volumeIcon.setOnClickListener(androidx.picker.features.composable.SharedClickListener(9, this))
                updateContentDescription(row, panelState)
                volumeIcon.setClickable(volumeIcon.isEnabled() && iconClickable)
            } else {
                volumeIcon.setImportantForAccessibility(2)
            }
            seekBar.setContentDescription(labelText)
        }
        val btIconView = bluetoothIcon
        val btIconPaddingHorizontal = context.getResources()
        val btIconColor = btIconPaddingHorizontal.getColor(R.color.volume_panel_bluetooth_device_icon_color, null)
        // One empty state set matches every view state, so the icon gets a single fixed tint.
        val colorStates = arrayOf<IntArray>(intArrayOf())
        val tintList = ColorStateList(colorStates, intArrayOf(btIconColor))
        btIconView.setImageTintList(tintList)
        val iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE)
        // Value 8 is View.GONE. The Bluetooth icon is hidden for every icon type except 11, which
        // keeps its inflated visibility.
        if (iconType == 11) {
            row.getStringValue(VolumePanelRow.StringStateKey.DUAL_BT_DEVICE_ADDRESS)
        } else {
            bluetoothIcon.setVisibility(8)
        }
        // The same dimension becomes the seek bar's width and the height of its background and
        // blur views.
        val seekBarDimension = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_seekbar_height)
        seekBar.getLayoutParams().width = seekBarDimension
        seekBarBackground.getLayoutParams().height = seekBarDimension
        findViewById<View>(R.id.volume_panel_blur)!!.getLayoutParams().height = seekBarDimension
        // Dual audio counts as expanded, so dual-audio rows take the expanded layout even when the
        // panel itself is collapsed.
        val isExpanded = panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) || dualAudioActive
        val statusIcon = findViewById<ImageView>(R.id.volume_panel_status_icon)!!
        if (!isExpanded) {
            val statusIconPaddingStart = context.getResources()
            val statusIconColor = statusIconPaddingStart.getColor(R.color.volume_panel_status_message_color, null)
            val statusColorStates = arrayOf<IntArray>(intArrayOf())
            val statusTint = ColorStateList(statusColorStates, intArrayOf(statusIconColor))
            statusIcon.setImageTintList(statusTint)
        }
        val isLeBroadcast = panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING)
        // The status icon shows only when collapsed and at least one of all-sound-off, zen mode or
        // LE broadcasting is on.
        val showStatusIcon = !isExpanded && (panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF) || panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE) || isLeBroadcast)
        statusIcon.setVisibility(if (showStatusIcon) 0 else 8)
        val volumeIconAreaParams = findViewById<ViewGroup>(R.id.volume_icon_area)!!.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Expanded rows give the icon a fixed touch size and padding, with the bottom margin
        // ending at 0; collapsed rows use equal padding and an elevation-sized bottom margin.
        if (isExpanded) {
            volumeIconAreaParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_panel_icon_margin_bottom_expanded)
            val touchMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_panel_icon_margin_touch_expanded)
            val iconPadding = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_panel_icon_margin_bottom_expanded)
            volumeIconAreaParams.bottomMargin = 0
            volumeIcon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_icon_touch_height)
            volumeIcon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_icon_touch_width)
            volumeIcon.setPadding(touchMargin, iconPadding, touchMargin, touchMargin)
        } else {
            val seekDefaultMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_seekbar_elevation_padding)
            volumeIconAreaParams.bottomMargin = seekDefaultMargin
            val iconSmallPadding = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_icon_touch_padding)
            volumeIcon.setPadding(iconSmallPadding, iconSmallPadding, iconSmallPadding, iconSmallPadding)
        }
        val seekBarContainer = findViewById<ViewGroup>(R.id.volume_seekbar_container)!!
        if (isExpanded) {
            seekBarContainer.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_expand_panel_horizontal_padding_min))
        } else {
            val seekBarPaddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_seekbar_elevation_padding)
            seekBarContainer.setPadding(seekBarPaddingHorizontal, seekBarPaddingHorizontal, seekBarPaddingHorizontal, seekBarPaddingHorizontal)
            // With clipping off, the container's children can draw outside their own bounds into
            // the padding set just above.
            seekBarContainer.setClipChildren(false)
        }
        if (isExpanded) {
            // The drawable depends on expanded or collapsed and on blur. Blur is used only when
            // reduce-transparency is off and either surface3dTransition or blurSupported is true.
            if (seekBarBlurHelper!!.isReduceTransparency() || (!FloatingFeatures.surface3dTransition && !FloatingFeatures.blurSupported)) {
                seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.volume_seekbar_drawable_expand, null))
            } else {
                seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.sub_full_volume_seekbar_drawable_expand_blur, null))
            }
        } else if (seekBarBlurHelper!!.isReduceTransparency() || (!FloatingFeatures.surface3dTransition && !FloatingFeatures.blurSupported)) {
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.volume_seekbar_drawable_no_blur, null))
        } else {
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.sub_full_volume_seekbar_drawable_blur, null))
        }
        // The safe casts leave the background untinted when the drawable has no GradientDrawable
        // layer with this id.
        val backgroundLayers = seekBar.getProgressDrawable() as LayerDrawable?
        val mBackgroundDrawable = backgroundLayers?.findDrawableByLayerId(R.id.background) as? GradientDrawable
        mBackgroundDrawable?.setColor(colorProvider.getSystemColor(ThemeColor.SECONDARY))
        // The same blur condition as the drawable choice above, written positively.
        val seekBarBlurEnabled = !seekBarBlurHelper!!.isReduceTransparency() && (FloatingFeatures.surface3dTransition || FloatingFeatures.blurSupported)
        val backgroundRes = if (seekBarBlurEnabled) R.drawable.sub_full_volume_seekbar_bg_blur else R.drawable.volume_seekbar_bg
        seekBarBackground.setBackgroundResource(backgroundRes)
        if (!isExpanded) {
            seekBarBackground.setElevation(context.getResources().getDimensionPixelSize(R.dimen.sub_full_volume_seekbar_elevation).toFloat())
        } else {
            // Expanded rows show an outline stroke; collapsed rows get elevation on the background
            // instead.
            requireViewById<ViewGroup>(R.id.volume_seekbar_outline_stroke_expand).visibility = 0
        }
        if (!isExpanded) {
            val hintTextSize = context.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_hint_text_size)
            // The top padding is four times the hint text size in pixels.
            progressHint.setPadding(0, hintTextSize * 4, 0, 0)
        }
        // Has to follow setProgressDrawable, because it tints whichever drawable is current; it
        // also settles the safe-media transition for the starting level.
        updateSeekBarColors()
        // New springs are created on each bind and are used by the scale events 49 and 50 in
        // onChanged.
        volumeSpringAnimation = VolumeIconAnimator.createBounceSpring(this)
        iconSpringAnimation = VolumeIconAnimator.createSoftSpring(this)
        val store = panelState.getCustomState() as AppVolumeStore
        // The hint is shown only for streams that ProgressTextVisibility accepts and when the
        // custom store has IS_PROGRESS_HINT set; the custom state must be an AppVolumeStore or the
        // cast throws.
        if (ProgressTextVisibility.isProgressTextStream(streamType) && store.getBoolean(PanelFlag.IS_PROGRESS_HINT)) {
            progressHint.visibility = 0
            progressHint.text = (seekBar.progress / 10).toString()
        }
    }

    /**
     * Example: a collapsed panel with no AOD and no dual audio gives false even when STREAM
     * matches this row; the same panel expanded gives true.
     */
    fun isStreamActive(state: VolumePanelState): Boolean {
        return (aodVolumePanel || dualAudioActive || state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) && state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == streamType
    }

    /**
     * Uses raw screen coordinates, which isTouchInside compares with each view's on-screen
     * position.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Case 0 is ACTION_DOWN. Returning true for a press on the icon but outside the seek
            // bar background keeps the children from seeing it, while the rest of the gesture
            // still arrives here, so ACTION_UP can report the click.
            0 -> {
                if (isTouchInside(volumeIcon, event.rawX, event.rawY)) {
                    iconTouched = true
                    if (!isTouchInside(seekBarBackground, event.rawX, event.rawY)) {
                        return true
                    }
                } else if (streamType == 20) {
                    StringHelpers.setIntegerStateAndReport(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                        .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true), VolumePanelAction.IntegerStateKey.STREAM, streamType, actionDispatcher, false)
                }
                return super.dispatchTouchEvent(event)
            }
            // ACTION_UP reports a click only if the gesture began on the icon, ends inside it, the
            // icon is enabled and clickable, and no suppress event arrived. Example: press the
            // icon, drag off it and lift, and no click is sent.
            1 -> {
                val rawX = event.rawX
                val rawY = event.rawY
                if (!suppressClick && iconTouched && volumeIcon.isEnabled() && iconClickable && isTouchInside(volumeIcon, rawX, rawY)) {
                    val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    StringHelpers.setBooleanStateAndReport(builder, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, actionDispatcher, false)
                }
                // Both flags are reset whatever the outcome, so the next gesture starts fresh.
                iconTouched = false
                suppressClick = false
                return super.dispatchTouchEvent(event)
            }
            // Action 3 is ACTION_CANCEL, which ends the gesture without an up.
            3 -> {
                iconTouched = false
                suppressClick = false
                return super.dispatchTouchEvent(event)
            }
            else -> return super.dispatchTouchEvent(event)
        }
    }

    /**
     * Describes what tapping the icon will do next, using labelText, which bind sets before its
     * first call here.
     */
    fun updateContentDescription(row: VolumePanelRow, state: VolumePanelState) {
        val iconType = row.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE)
        // For stream 2 the text depends on the icon type and on whether a vibrator exists. For
        // other streams, icon type 1, muted, or a real level of 0 give the unmute text; anything
        // else gives the mute text.
        val contentDescription = if (streamType == 2) {
            if (iconType == 0) {
                context.getString(R.string.volume_icon_content_description_ringtone_to_sound)
            } else if (state.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)) {
                context.getString(R.string.volume_icon_content_description_ringtone_to_vib)
            } else {
                context.getString(R.string.volume_icon_content_description_ringtone_to_mute)
            }
        } else if (iconType == 1 || row.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) || row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) == 0) {
            context.getString(R.string.volume_icon_content_description_to_unmute, labelText)
        } else {
            context.getString(R.string.volume_icon_content_description_to_mute, labelText)
        }
        volumeIcon.setContentDescription(contentDescription)
    }

    /**
     * Unlike setProgress, this takes the value as given, with no scaling and no animation.
     */
    fun setSeekBarProgress(progress: Int) {
        seekBar.progress = progress
        if (progressHint.visibility == 0) {
            progressHint.text = getIndexString()
        }
    }

    /**
     * Finds the progress layer by id; when it is a TransitionDrawable, it colors the gradient in
     * its first ScaleDrawable and tints the second with the primary color. It ends by calling
     * setProgressChanged, so the safe-media transition matches the new drawable.
     */
    fun updateSeekBarColors() {
        val progressLayerDrawable = seekBar.progressDrawable as LayerDrawable?
        val progressTransitionDrawable: TransitionDrawable? = if (progressLayerDrawable != null && progressLayerDrawable.findDrawableByLayerId(androidx.appcompat.R.id.progress) is TransitionDrawable) {
            progressLayerDrawable.findDrawableByLayerId(androidx.appcompat.R.id.progress) as TransitionDrawable
        } else {
            null
        }
        if (progressTransitionDrawable != null) {
            val colorStart = colorProvider.getSystemColor(ThemeColor.PRIMARY)
            // Forces full opacity for the gradient's end color whatever alpha the system color
            // carries.
            val colorEnd = ColorUtils.setAlphaComponent(colorStart, 255)
            // Example: 0.4 × 255 gives alpha 102 without blur, and 0.5 × 255 = 127.5 truncates to
            // 127 with blur.
            val alpha = if (seekBarBlurHelper!!.isReduceTransparency() || (!FloatingFeatures.surface3dTransition && !FloatingFeatures.blurSupported)) 0.4f else 0.5f
            val alphaColorStart = ColorUtils.setAlphaComponent(colorStart, (alpha * 255).toInt())
            val arrColors = intArrayOf(alphaColorStart, colorEnd)
            val backgroundDrawableWrapper = progressTransitionDrawable.getDrawable(0) as? ScaleDrawable
            val progressScaleDrawableWrapper = progressTransitionDrawable.getDrawable(1) as? ScaleDrawable
            if (backgroundDrawableWrapper != null) {
                val backgroundDrawable = backgroundDrawableWrapper.drawable as? GradientDrawable
                backgroundDrawable?.setColors(arrColors)
            }
            if (progressScaleDrawableWrapper != null && progressScaleDrawableWrapper.drawable != null) {
                val progressColor = colorProvider.getSystemColor(ThemeColor.PRIMARY)
                progressScaleDrawableWrapper.drawable!!.setTint(progressColor)
            }
        }
        // Needs volumePanelState and volumePanelRow, which is why bind calls this only after
        // storing them.
        setProgressChanged(seekBar.progress)
    }

    fun getLabel(): String? {
        return labelText
    }

    /**
     * Branches on the ordinal of the state type; most branches act only when the panel's STREAM
     * equals this row's streamType.
     */
    override fun onChanged(state: Any) {
        val panelState = state as VolumePanelState
        val stateType = panelState.getStateType()
        val dispatcher = actionDispatcher
        val handler = refreshHandler
        when (stateType.ordinal) {
            4 -> {
                // Takes the first row that passes the filter and maps it to a Boolean; with no
                // matching row the result is false and nothing happens.
                val needVisibilityUpdate = panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 3)).map(StreamMapFunction(7)).findFirst().orElse(false) as Boolean
                if (needVisibilityUpdate) {
                    // The per-row steps run in a fixed order: a row action, a recolor, further row
                    // actions, and then the progress check is reported with the bar's current
                    // value.
                    panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 1)).forEach(VolumeRowAction(this, 1))
                    updateSeekBarColors()
                    panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 4)).forEach(VolumeRowAction(this, 2))
                    panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 2)).forEach(VolumeRowConsumer(0, this, panelState))
                    panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 5)).forEach(VolumeRowAction(this, 3))
                    val progressBuilder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                    progressBuilder.setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    progressBuilder.setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekBar.progress)
                    dispatcher.dispatch(progressBuilder.build(), true)
                }
            }
            // Refreshes the hint and, on an AOD panel, also applies the row action when this row's
            // stream is the panel's stream.
            6 -> {
                if (progressHint.visibility == 0) {
                    progressHint.text = getIndexString()
                }
                if (aodVolumePanel && streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 0)).forEach(VolumeRowAction(this, 0))
                }
            }
            8 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    panelState.getVolumeRowList().stream().filter(RowStreamFilter(this, 0)).forEach(VolumeRowAction(this, 0))
                }
            }
            // Restarts the one-second delayed refresh for the matching stream.
            9 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    MainHandlerKt.removeCallbacks2(handler)
                    MainHandlerKt.postDelayed2(handler, 1000L)
                }
            }
            // For the matching stream, the seek bar gives up focus and its background, and a short
            // toast (duration 0 is LENGTH_SHORT) is shown.
            15 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    seekBar.setFocusable(false)
                    seekBar.setFocusableInTouchMode(false)
                    seekBar.clearFocus()
                    seekBar.setBackground(null)
                    // The toast is built once, with an empty name if no row matches, and is reused
                    // for every later event.
                    if (toast == null) {
                        val streamName = panelState.getVolumeRowList().stream().filter(ActiveAppFilter(9)).map(StreamMapFunction(6)).findFirst().orElse("") as String
                        toast = Toast.makeText(context, context.getString(R.string.volume_use_your_phone_volume_smart_view, streamName), 0)
                    }
                    val toast = toast
                    if (toast != null) {
                        toast.show()
                    }
                }
            }
            // Reports the current progress to the panel and then restarts the delayed refresh, in
            // that order.
            26 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    val updateBuilder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                    updateBuilder.setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                    updateBuilder.setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekBar.progress)
                    dispatcher.dispatch(updateBuilder.build(), true)
                    MainHandlerKt.removeCallbacks2(handler)
                    MainHandlerKt.postDelayed2(handler, 1000L)
                }
            }
            // The isInitialized check covers a row whose seek bar was never looked up.
            28 -> {
                dispatcher.unsubscribe()
                if (::seekBar.isInitialized) {
                    seekBar.blurHelper.unsubscribe()
                }
            }
            35 -> {
                val store = panelState.getCustomState() as AppVolumeStore
                when (store.state) {
                    AppVolumeState.STATE_VOLUME_ALIGNED_CHANGED -> {
                        store.getInt(AppVolumeKey.VOLUME_ALIGNED)
                    }
                    else -> {}
                }
            }
            // Blocks the icon click that would otherwise be reported when the current gesture
            // ends.
            48 -> {
                if (panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == streamType) {
                    suppressClick = true
                }
            }
            49 -> {
                if (isStreamActive(panelState)) {
                    VolumeIconAnimator.animateScaleUp(volumeSpringAnimation, iconSpringAnimation, true)
                }
            }
            // skipToEnd throws on an undamped spring, and canSkipToEnd checks for that, so the
            // bounce is finished only when allowed; the icon spring then settles at scale 1.0.
            50 -> {
                if (isStreamActive(panelState)) {
                    val spring = volumeSpringAnimation
                    val iconSpring = iconSpringAnimation
                    if (spring != null && spring.isRunning() && spring.canSkipToEnd()) {
                        spring.skipToEnd()
                    }
                    iconSpring.animateToFinalPosition(1.0f)
                }
            }
        }
    }

    /**
     * Releases the same subscriptions as state ordinal 28, so either path can run first.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        actionDispatcher.unsubscribe()
        if (::seekBar.isInitialized) {
            seekBar.blurHelper.unsubscribe()
        }
    }

    /**
     * Every lookup uses !!, so a layout missing any of these ids fails here with an exception.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        seekBar = findViewById<SubFullLayoutVolumeSeekBar>(R.id.volume_seekbar)!!
        seekBarBackground = findViewById<ViewGroup>(R.id.volume_seekbar_background)!!
        volumeIcon = findViewById<SubFullLayoutVolumeIcon>(R.id.volume_button)!!
        progressHint = findViewById<TextView>(R.id.text_progress_hint)!!
        bluetoothIcon = findViewById<ImageView>(R.id.volume_panel_bluetooth_device_icon)!!
    }

    companion object {
        const val initialIndex = 0

        /**
         * The comparisons are strict, so edge pixels count as outside. Example: left 100 and width
         * 50 give false for x 100, true for x 120 and false for x 150.
         */
        @JvmStatic
        fun isTouchInside(view: View, rawX: Float, rawY: Float): Boolean {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val left = location[0]
            if (rawX > left && rawX < left + view.width) {
                val top = location[1]
                if (rawY > top && rawY < top + view.height) {
                    return true
                }
            }
            return false
        }
    }
}

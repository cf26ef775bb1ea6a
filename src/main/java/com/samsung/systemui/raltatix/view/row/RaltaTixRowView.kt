/*
 * A volume panel row for one audio stream. It shows a seek bar, a volume icon, a title and a mute
 * icon, and keeps them in step with panel state from a store. bind must run first, because it
 * fills every lateinit field, subscribes the row and its seek bar observer, picks drawables and
 * colours, and builds the scale springs. After that, onChanged receives each new VolumePanelState
 * and branches on its state type ordinal, and most branches act only when the state's STREAM value
 * is this row's stream. dispatchTouchEvent turns a press and release over the icon into a click
 * action, and a state update can suppress that click.
 */
package com.samsung.systemui.raltatix.view.row

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.dynamicanimation.animation.SpringAnimation
import app.util.StringHelpers
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.raltatix.statusbar.VolumeIcon
import app.volume.animation.AppVolumeStringKey
import app.volume.animation.DependencyHost
import app.volume.animation.PanelFlag
import app.volume.animation.ServiceLocator
import app.volume.animation.VolumePanelAnimator
import app.volume.animation.AppVolumeStore
import app.databinding.volume.RaltaTixRowBinding
import app.audio.device.ColorThemeWrapper
import app.audio.device.FloatingFeatures
import app.audio.device.PackageLookup
import app.audio.device.SettingsHelper
import app.audio.device.ThemeColor
import app.audio.device.MainHandlerKt.postDelayed2
import app.audio.device.MainHandlerKt.removeCallbacks2
import volume.panel2.RowFactory
import levels.RowLevels
import app.util3.LogUtil
import volume.panel.getRowForStream
import volume.panel.isDualAudioActive
import resources.IconResources
import row.VolumeRowContext
import labels.ProgressTextVisibility
import app.audio.AudioUtils
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView
import app.volume.panel.VolumeStreamViewModel
import views.StoreInteractor
import views.PanelCallback

class RaltaTixRowView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), VolumeObserver<VolumePanelState>, VolumeRowContext {
    companion object {
        const val NO_VALUE = 0

        @JvmStatic
        fun updateProgress(view: RaltaTixRowView, progress: Float) {
            val seekBar: ProgressBar = view.viewBinding.seekBar
            val level = progress.toInt()
            seekBar.setProgress(level)
            if (ProgressTextVisibility.isProgressTextStream(view.streamType)) {
                view.viewBinding.rowTitle.setText((level / 10).toString())
                view.viewBinding.setViewModel(view.viewModel)
            }
        }
    }

    override lateinit var pluginContext: Context
    override lateinit var sysUIContext: Context
    override lateinit var volDeps: DependencyHost
    override lateinit var panelState: VolumePanelState
    override lateinit var rowState: VolumePanelRow

    /**
     * The callback is assigned and subscribed in bind. It is unsubscribed on detach or when a
     * state update has type ordinal 28.
     */
    override val storeInteractor = StoreInteractor(this, null)
    override var rowProgress = 0f
    /**
     * Reads the current rowState on every access, so it follows the row that onChanged swaps in.
     * It throws before bind.
     */
    override val rowLevel: Int
        get() = RowLevels.getLevel(rowState)
    /**
     * This delegate and the next are read through .value and cast in the viewModel and
     * progressBarSpring getters. Both come from a RowFactory over this row and differ only in the
     * second argument.
     */
    private val viewModelDelegate = c.K(RowFactory(this, 0))
    private val progressBarSpringDelegate = c.K(RowFactory(this, 1))
    /**
     * Posted with a 1000 ms delay by the update types with ordinals 9 and 26. Each time, any
     * pending post is removed first, so at most one is waiting.
     */
    private val autoHideTimer = androidx.constraintlayout.helper.widget.SharedRunnable(16, this)

    lateinit var touchDownAnimation: SpringAnimation
        private set
    lateinit var touchUpAnimation: SpringAnimation
        private set
    var streamType = 0
        private set
    lateinit var label: String
        private set

    lateinit var viewBinding: RaltaTixRowBinding
    private lateinit var raltaTixMotion: VolumePanelAnimator
    private lateinit var colorThemeWrapper: ColorThemeWrapper
    private lateinit var settingsWrapper: SettingsHelper
    /**
     * Set on a press that lands in the volume icon, and cleared on every release or cancel. The
     * icon click is reported only if this is still set at release.
     */
    private var touchingVolumeButton = false
    private var iconClickable = false
    /**
     * Set by state type ordinal 48 for this stream. It blocks the icon click of the next release,
     * and that release clears it.
     */
    private var suppressTouch = false
    /**
     * Taken from the dual-audio check in bind and never updated afterwards. While set, the row
     * acts as expanded even when the panel is collapsed.
     */
    private var keepExpanded = false
    /**
     * Last applied highlight, so the colour transition runs only when the highlight actually
     * flips.
     */
    private var thumbHighlighted = false

    init {
        val animator = ValueAnimator.ofInt(0, 255)
        animator.duration = 200L
        animator.addUpdateListener(androidx.appcompat.animation.AnimatedValueUpdateListener(8, this))
        // Gives pluginContext a value before bind, which replaces it with the context passed in.
        pluginContext = context
    }

    private val viewModel: VolumeStreamViewModel
        get() = viewModelDelegate.value as VolumeStreamViewModel

    private val progressBarSpring: SpringAnimation
        get() = progressBarSpringDelegate.value as SpringAnimation

    val isCurrentStream: Boolean
        get() {
            // A collapsed panel makes every row non-current unless keepExpanded is set. Otherwise
            // the panel's STREAM value must equal this row's stream.
            if (!keepExpanded && !panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED)) {
                return false
            }
            return panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == streamType
        }

    private val seekBarDrawableResId: Int
        get() = if (settingsWrapper.isReduceTransparency() || !FloatingFeatures.surface3dTransition && !FloatingFeatures.blurSupported) {
            R.drawable.volume_seekbar_circle_drawable_expand
        } else {
            R.drawable.volume_seekbar_circle_drawable_expand_blur
        }

    private val thumbThreshold: Int
        get() {
            val seekBar = viewBinding.seekBar
            // Before layout the width is 0, so a fixed 26 avoids dividing by zero.
            if (seekBar.width == 0) return 26
            // Converts the seek bar width dimension from pixels to progress units. For example, a
            // 40 px dimension, max 1500 and width 600 give 40 * 1500 / 600 = 100.
            return (context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_width) * seekBar.max) / seekBar.width
        }

    fun bind(
        sysUIContext: Context,
        pluginContext: Context,
        store: PanelCallback,
        panelState: VolumePanelState,
        rowState: VolumePanelRow,
        raltaTixMotion: VolumePanelAnimator,
        volDeps: DependencyHost,
        binding: RaltaTixRowBinding
    ) {
        val volumeIcon: View = binding.volumeIcon
        val rowTitle = binding.rowTitle
        // The callback must be set before subscribe, so the subscription reports to the given
        // store.
        storeInteractor.callback = store
        storeInteractor.subscribe()
        this.sysUIContext = sysUIContext
        this.pluginContext = pluginContext
        this.volDeps = volDeps
        this.rowState = rowState
        this.panelState = panelState
        this.raltaTixMotion = raltaTixMotion
        streamType = rowState.streamType
        // Hard cast: volDeps must also be a ServiceLocator, or bind throws here.
        val serviceLocator = volDeps as ServiceLocator
        colorThemeWrapper = serviceLocator.getInstance(ColorThemeWrapper::class.java) as ColorThemeWrapper
        settingsWrapper = serviceLocator.getInstance(SettingsHelper::class.java) as SettingsHelper
        viewBinding = binding
        val seekBar = binding.seekBar
        val stream = streamType
        this.sysUIContext.display!!.displayId
        val seekBarObserver = seekBar.panelObserver
        // The seek bar's own observer gets the same store and this stream before it subscribes.
        seekBarObserver.callback = store
        seekBar.stream = stream
        seekBarObserver.subscribe()
        binding.volumeIcon.bind(store, panelState, rowState, colorThemeWrapper, false)
        keepExpanded = panelState.isDualAudioActive()
        // Min and max are set before the progress, because ProgressBar clamps progress to the
        // current range.
        seekBar.min = RowLevels.getMinLevel(rowState)
        seekBar.max = RowLevels.getMaxLevel(rowState)
        seekBar.setProgress(RowLevels.getLevel(rowState), true)
        rowTitle.setTextColor(colorThemeWrapper.getSystemColor(ThemeColor.ON_PRIMARY))
        val customState = panelState.customState as? AppVolumeStore
        // The title is shown only when the custom state is an AppVolumeStore, the stream shows
        // progress text and the progress-hint flag is on. A level of 730 shows "73".
        if (customState != null && ProgressTextVisibility.isProgressTextStream(streamType) && customState.getBoolean(PanelFlag.IS_PROGRESS_HINT)) {
            rowTitle.visibility = View.VISIBLE
            rowTitle.setText((RowLevels.getLevel(rowState) / 10).toString())
        }
        seekBar.isEnabled = rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
        iconClickable = rowState.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE)
        label = ProgressTextVisibility.getStreamLabel(sysUIContext, pluginContext, rowState, panelState)
        if (panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) {
            // With the accessibility flag on, stream 10's icon is hidden from accessibility. Other
            // streams get a click listener, and their icon is clickable only when it is enabled
            // and the row allows icon clicks.
            if (streamType == 10) {
                volumeIcon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                volumeIcon.setOnClickListener(androidx.picker.features.composable.SharedClickListener(3, this))
                viewModel.notifyPropertyChanged(44)
                volumeIcon.isClickable = volumeIcon.isEnabled && iconClickable
            }
            // The content description is set only while the accessibility flag is on.
            seekBar.contentDescription = label
        }
        viewBinding.setViewModel(viewModel)
        // For stream 21 the icon is replaced by the pinned app's icon, but only when the store
        // holds a package name.
        if (streamType == 21) {
            val pinState = panelState.customState as? AppVolumeStore
            if (pinState != null) {
                val packageName = pinState.getString(AppVolumeStringKey.PIN_APP_PACKAGE_NAME)
                if (packageName != null) {
                    viewBinding.volumeIcon.setImageDrawable(PackageLookup(this.sysUIContext).getAppIconByPackage(packageName))
                }
            }
        }
        // Collapsed branch. The mute icon shows the do-not-disturb icon when all sound is off or
        // zen mode is on, and otherwise the volume icon. Its visibility also counts LE
        // broadcasting.
        if (!panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) && !keepExpanded) {
            viewBinding.seekBar.progressDrawable = context.resources.getDrawable(R.drawable.volume_seekbar_drawable_blur, null)
            val allSoundOff = panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF)
            val zenMode = panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE)
            val leBroadcasting = panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING)
            val statusIcon = viewBinding.muteIcon
            // The icon choice reads the panel state held by the view model's model, while the
            // visibility below uses the panelState bound here.
            val host = viewModel.model
            // Sound-off and do-not-disturb share the DND icon.
            val drawable = if (!host.panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF)) {
                if (!host.panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE)) {
                    host.pluginContext.getDrawable(IconResources.getVolumeIconRes(host.pluginContext))
                } else {
                    host.pluginContext.getDrawable(R.drawable.ic_volume_control_dnd)
                }
            } else {
                host.pluginContext.getDrawable(R.drawable.ic_volume_control_dnd)
            }
            statusIcon.setImageDrawable(drawable)
            viewBinding.muteIcon.visibility = if (!allSoundOff && !zenMode && !leBroadcasting) View.GONE else View.VISIBLE
        } else {
            // Expanded or dual-audio branch: the circle progress drawable chosen by
            // seekBarDrawableResId.
            viewBinding.seekBar.progressDrawable = context.resources.getDrawable(seekBarDrawableResId, null)
        }
        updateColors(panelState)
        // The springs are created last. The touch-down and touch-up branches of onChanged read
        // them, and they throw until bind has run.
        touchDownAnimation = VolumePanelAnimator.createReleaseSpring(this, true)
        touchUpAnimation = VolumePanelAnimator.createReleaseSpring(this, false)
    }

    override fun onChanged(state: VolumePanelState) {
        // The row is replaced only when the new state holds one for this stream. Otherwise the
        // previous row stays.
        panelState = state
        state.getRowForStream(streamType)?.let { rowState = it }
        when (state.stateType.ordinal) {
            4 -> {
                val row = state.getRowForStream(streamType)
                // Only a visible row rebinds, recolours and reports its current progress. A hidden
                // row falls through and does nothing.
                if (row != null && row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
                    viewBinding.setViewModel(viewModel)
                    updateColors(state)
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.IntegerStateKey.PROGRESS,
                        viewBinding.seekBar.getProgress(),
                        storeInteractor,
                        true
                    )
                    return
                }
            }

            6 -> {
                if (c.E(streamType)) {
                    viewBinding.rowTitle.setText((viewBinding.seekBar.getProgress() / 10).toString())
                }
                // On tablets the current stream's bar is animated to its level.
                if (AudioUtils.isTablet() && streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    refreshProgress()
                    return
                }
            }

            8 -> {
                if (streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    refreshProgress()
                    return
                }
            }

            9 -> {
                if (streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Removing the runnable before posting it again pushes the delay back by 1000
                    // ms on every such update.
                    removeCallbacks2(autoHideTimer)
                    postDelayed2(autoHideTimer, 1000L)
                    return
                }
            }

            15 -> {
                if (streamType != state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) return
                // The current stream's bar loses focus and its background, then a toast names the
                // smart view device.
                viewBinding.seekBar.setFocusable(false)
                viewBinding.seekBar.setFocusableInTouchMode(false)
                viewBinding.seekBar.clearFocus()
                viewBinding.seekBar.setBackground(null)
                val row2 = panelState.getRowForStream(20)
                // The label comes from stream 20's row, with an empty string if that row or label
                // is missing.
                val string = row2?.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL) ?: ""
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(pluginContext, pluginContext.getString(R.string.volume_use_your_phone_volume_smart_view, string), 0).show()
                return
            }

            26 -> {
                if (streamType == state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // While the spring is running, the bar shows an in-between value, so the
                    // target level from rowState is reported instead.
                    val progress = if (progressBarSpring.isRunning()) RowLevels.getLevel(rowState) else viewBinding.seekBar.getProgress()
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.IntegerStateKey.PROGRESS,
                        progress,
                        storeInteractor,
                        true
                    )
                    removeCallbacks2(autoHideTimer)
                    postDelayed2(autoHideTimer, 1000L)
                    return
                }
            }

            28 -> {
                // Same teardown as onDetachedFromWindow. Nothing is posted to the store afterwards
                // unless bind runs again.
                storeInteractor.unsubscribe()
                viewBinding.seekBar.panelObserver.unsubscribe()
                return
            }

            48 -> {
                if (state.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == streamType) {
                    suppressTouch = true
                    return
                }
            }

            49 -> {
                if (isCurrentStream) {
                    // Scales the row with the touch-down spring. Only the current stream reacts.
                    VolumePanelAnimator.scaleTo(touchDownAnimation, touchUpAnimation, true)
                    return
                }
            }

            50 -> {
                if (isCurrentStream) {
                    // Restores the scale with the touch-up spring.
                    VolumePanelAnimator.resetScale(touchUpAnimation, touchDownAnimation)
                    return
                }
            }
        }
    }

    fun refreshProgress() {
        val target = RowLevels.getLevel(rowState)
        // A visible row springs from the bar's shown progress to the level. A hidden row cancels
        // any running spring and jumps straight to the level, so a spring still running cannot
        // overwrite the jump later.
        if (rowState.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            progressBarSpring.setStartValue(viewBinding.seekBar.getProgress().toFloat())
            progressBarSpring.animateToFinalPosition(target.toFloat())
            return
        }
        progressBarSpring.cancel()
        viewBinding.seekBar.setProgress(target)
    }

    fun updateColors(state: VolumePanelState) {
        val seekBar: ProgressBar = viewBinding.seekBar
        // Hard casts. The progress drawable must be a LayerDrawable whose android.R.id.progress
        // layer is a TransitionDrawable, or this throws ClassCastException. bind sets such a
        // drawable before calling here.
        val progressDrawable = seekBar.getProgressDrawable() as LayerDrawable
        val transitionDrawable = progressDrawable.findDrawableByLayerId(android.R.id.progress) as TransitionDrawable

        val primaryColor = colorThemeWrapper.getSystemColor(ThemeColor.PRIMARY)
        val highLuminance = ColorUtils.setAlphaComponent(primaryColor, 255)
        // The alpha factor is 0.5 with blur or 3D and transparency allowed, giving 127. Otherwise
        // it is 0.4, giving 102.
        val alphaValue = 255.0f * (if (!settingsWrapper.isReduceTransparency() &&
            (FloatingFeatures.surface3dTransition || FloatingFeatures.blurSupported)
        ) 0.5f else 0.4f)
        val lowLuminance = ColorUtils.setAlphaComponent(primaryColor, alphaValue.toInt())
        // The gradient runs from the faded primary colour to the opaque one.
        val colors = intArrayOf(lowLuminance, highLuminance)

        val progressDrawable1 = transitionDrawable.getDrawable(0)
        val progressDrawable2 = transitionDrawable.getDrawable(1)
        // Recolours only when both transition layers are ScaleDrawables. The first must wrap a
        // GradientDrawable, because the cast is hard.
        if (progressDrawable1 is ScaleDrawable && progressDrawable2 is ScaleDrawable) {
            val bgDrawable = progressDrawable1.drawable as GradientDrawable
            bgDrawable.colors = colors

            progressDrawable2.drawable?.setTint(colorThemeWrapper.getSystemColor(ThemeColor.PRIMARY))
        }

        // The background layer is recoloured only when expanded or in dual audio. A collapsed row
        // keeps the drawable's own colour.
        if (state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) || state.isDualAudioActive()) {
            val bgDrawable2 = viewBinding.seekBar.getProgressDrawable() as LayerDrawable
            val bgLayer = bgDrawable2.findDrawableByLayerId(android.R.id.background) as GradientDrawable
            bgLayer.setColor(colorThemeWrapper.getSystemColor(ThemeColor.SECONDARY))
        }

        // Re-applies the progress, so the warning state and the highlight are worked out again
        // with the new drawable.
        setProgressChanged(seekBar.getProgress())
    }

    private fun setProgressChanged(volume: Int) {
        viewBinding.seekBar.setProgress(volume)
        val volumeIcon = viewBinding.volumeIcon
        val panelRow = rowState
        val currentPanelState = panelState
        val safeMediaOn = currentPanelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_DEVICE_ON)
        val safeMediaPinOn = currentPanelState.isEnabled(VolumePanelState.BooleanStateKey.SAFE_MEDIA_PIN_DEVICE_ON)
        val leBroadcasting = currentPanelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING)
        // Broadcasting over LE while the row is not routed to Bluetooth turns the warning off.
        val broadcastingWithoutBluetooth = leBroadcasting && !panelRow.isEnabled(VolumePanelRow.BooleanStateKey.ROUTED_TO_BLUETOOTH)
        // The warning needs either safe-media flag plus active ear protection.
        volumeIcon.warningActive = (safeMediaOn || safeMediaPinOn) && VolumeIcon.isEarProtectActive(panelRow) && !broadcastingWithoutBluetooth

        val seekBar = viewBinding.seekBar
        // Highlighted while a safe-media warning applies, at level 1500, or while a fully opaque thumb sits below its threshold.
        var isHighlighted = false
        if (!viewBinding.volumeIcon.warningActive && RowLevels.getLevel(rowState) != 1500) {
            // A missing thumb counts as alpha 0, so it never highlights through this test.
            if (seekBar.getProgress() < thumbThreshold && (seekBar.thumb?.alpha ?: 0) == 255) {
                isHighlighted = true
            }
        } else {
            isHighlighted = true
        }

        if (isHighlighted != thumbHighlighted) {
            thumbHighlighted = isHighlighted
            val progressDrawable = seekBar.getProgressDrawable()
            val layerDrawable = progressDrawable as? LayerDrawable
            // Uses soft casts and layer index 1, so a drawable of a different shape just skips the
            // transition.
            val progressLayer = layerDrawable?.getDrawable(1)
            val transitionDrawable = progressLayer as? TransitionDrawable

            if (transitionDrawable != null) {
                if (isHighlighted) {
                    // Runs the transition forward over 250 ms, and reverses it when the highlight
                    // ends.
                    transitionDrawable.startTransition(250)
                } else {
                    transitionDrawable.reverseTransition(250)
                }
            }
        }
    }

    private fun setThumbScale(value: Int): Unit {
        val bar = viewBinding.seekBar
        // Below the threshold the thumb level grows in proportion. A threshold of 100 and a value
        // of 50 give level 5000. At or past the threshold it is the full 10000.
        if (value < thumbThreshold) {
            val drawable = bar.getThumb() as LayerDrawable
            drawable.setLevel((value * 10000) / thumbThreshold)
        } else {
            (bar.getThumb() as LayerDrawable).setLevel(10000)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val rowController1 = storeInteractor
        // Compares raw action values: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
        if (action != 0) {
            if (action == 1) {
                val rawX = event.rawX
                val rawY = event.rawY
                // A click needs the press to have started on the icon, no suppression, and an
                // enabled, clickable icon.
                if (!suppressTouch && touchingVolumeButton) {
                    if (viewBinding.volumeIcon.isEnabled && iconClickable) {
                        // A release inside the volume button's on-screen bounds counts as an icon click.
                        val volumeIcon: View = viewBinding.volumeIcon
                        val location = IntArray(2)
                        volumeIcon.getLocationOnScreen(location)
                        val left = location[0]
                        val top = location[1]
                        val right = volumeIcon.width + left
                        val bottom = volumeIcon.height + location[1]
                        if (Rect(left, top, right, bottom).contains(LogUtil.roundFloatToInt(rawX), LogUtil.roundFloatToInt(rawY))) {
                            StringHelpers.setBooleanStateAndReport(
                                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                                    .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                                true,
                                rowController1,
                                false
                            )
                        }
                    }
                }
                // Both flags reset after every release, whether or not a click was reported.
                touchingVolumeButton = false
                suppressTouch = false
            } else if (action == 3) {
                // ACTION_CANCEL ends the gesture without a release, so the button press is dropped.
                touchingVolumeButton = false
            }
        } else {
            // A press on the icon that is outside the start spacer is consumed here and never
            // reaches the children. A press on both is passed on.
            if (AppVolumeRowView.isPointInView(viewBinding.volumeIcon, event.rawX, event.rawY)) {
                touchingVolumeButton = true
                if (!AppVolumeRowView.isPointInView(viewBinding.startSpacer, event.rawX, event.rawY)) {
                    return true
                }
            } else if (c.H(streamType)) {
                StringHelpers.setIntegerStateAndReport(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                        .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true),
                    VolumePanelAction.IntegerStateKey.STREAM,
                    streamType,
                    rowController1,
                    false
                )
            }
        }
        // Every other event, and any press not consumed above, goes through the normal FrameLayout
        // dispatch.
        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both subscriptions made in bind end here.
        storeInteractor.unsubscribe()
        viewBinding.seekBar.panelObserver.unsubscribe()
    }
}

/*
 * Shows one volume row as a knob, keeps it in step with the volume panel store, and reports
 * touches on the row back to that store. bind must run first: it subscribes to the store, fills
 * the lateinit contexts, states, springs and view binding, and seeds the knob's range and level
 * from the row. Touch, layout, onChanged and detach all read those fields afterwards. onChanged
 * replaces the panel and row state, then branches on the state type's ordinal, mostly acting only
 * when the state's STREAM value equals this view's streamType. Several helpers are built lazily
 * through factories on first access.
 */
package com.samsung.systemui.raltatix.extension.view.knob

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Toast
import androidx.dynamicanimation.animation.SpringAnimation
import audio.AudioPlaybackMonitor
import volume.bindings.KnobViewModel
import app.context.DisplayContextWrapper
import app.volume.factory.KnobObjectFactory
import app.volume.factory.VolumeKnobListener
import app.databinding.volume.VolumeEffectKnobBinding
import app.audio.AudioUtils
import app.audio.device.MainHandlerKt
import app.util.StringHelpers
import app.util3.LogUtil
import app.volume.random.ViewBorderRadizsUtil
import levels.RowLevels
import preset.store.ColorPresetStore
import volume.panel.getRowForStream
import app.volume.animation.AppVolumeStore
import app.volume.animation.AppVolumeStringKey
import app.volume.animation.DependencyHost
import app.volume.animation.VolumePanelAnimator
import row.VolumeRowContext
import app.audio.device.ColorThemeWrapper
import app.audio.device.PackageLookup
import views.PanelCallback
import views.StoreInteractor
import views.ViewFactory
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState

class VolumeEffectKnobView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), VolumeObserver<Any>, VolumeRowContext {

    /**
     * Starts as the constructor context and is replaced by the display wrapper passed to bind.
     */
    override lateinit var pluginContext: Context

    /**
     * Built on first access of colorThemeWrapper, which first happens in bind when the volume icon
     * is bound.
     */
    private val colorThemeWrapperLazy = lazy(KnobObjectFactory(this, 0))

    val colorThemeWrapper: ColorThemeWrapper
        get() = colorThemeWrapperLazy.value as ColorThemeWrapper

    override lateinit var sysUIContext: Context
    override lateinit var volDeps: DependencyHost
    override lateinit var panelState: VolumePanelState
    override lateinit var rowState: VolumePanelRow

    /**
     * Fraction of the knob's max, set in bind. Example: progress 57 with max 150 gives 0.38 and,
     * by integer division, a rowLevel of 5.
     */
    override var rowProgress = 0f
    override var rowLevel = 0

    lateinit var viewBinding: VolumeEffectKnobBinding

    /**
     * Subscribed in bind and unsubscribed on detach or on state ordinal 28.
     */
    override val storeInteractor = StoreInteractor(this, null)

    lateinit var raltaTixMotion: VolumePanelAnimator

    /**
     * Raw screen coordinates of the last touch-down, used to measure move distance.
     */
    private val touchDownPoint = PointF()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    /**
     * Set when a touch-down lands on the volume icon and cleared on up or cancel. Only then can an
     * up be reported as an icon click.
     */
    var iconTouched = false
    /**
     * Set by state ordinal 48 for this stream to block the icon click of the current gesture. It
     * is cleared on up or cancel.
     */
    private var iconClickSuppressed = false

    // Re-posted with a one second delay on progress updates
    private val autoHideTask = androidx.constraintlayout.helper.widget.SharedRunnable(25, this)

    /**
     * Both springs are created in bind by createReleaseSpring, with true for touch-down and false
     * for touch-up.
     */
    lateinit var touchDownAnimation: SpringAnimation
    lateinit var touchUpAnimation: SpringAnimation

    /**
     * Drives syncProgressSpring. Its running state also decides which progress is reported for
     * state ordinal 26.
     */
    private val progressBarSpringLazy = lazy(KnobObjectFactory(this, 1))
    val progressBarSpring: SpringAnimation
        get() = progressBarSpringLazy.value as SpringAnimation

    private val effectColorPoolLazy = lazy(ViewFactory(14))
    private val effectColorPool: ColorPresetStore
        get() = effectColorPoolLazy.value as ColorPresetStore

    /**
     * Assigned to the binding at the end of bind and notified in applyProgress.
     */
    private val viewModelLazy = lazy(KnobObjectFactory(this, 2))
    private val viewModel: KnobViewModel
        get() = viewModelLazy.value as KnobViewModel

    /**
     * Monitoring starts on attach. Its playback callback is unregistered through its audioManager
     * on detach or on state ordinal 28.
     */
    private val audioPlaybackViewModelLazy = lazy(KnobObjectFactory(this, 3))
    private val audioPlaybackViewModel: AudioPlaybackMonitor
        get() = audioPlaybackViewModelLazy.value as AudioPlaybackMonitor

    var streamType = 0

    init {
        pluginContext = context
    }

    /**
     * Subscribes before the state fields are assigned. The knob listener is installed only after
     * the knob's min, max, progress and rowProgress are in place.
     */
    fun bind(
        sysUIContext: Context,
        pluginCtx: DisplayContextWrapper,
        store: PanelCallback,
        panelState: VolumePanelState,
        rowState: VolumePanelRow,
        raltaTixMotion: VolumePanelAnimator,
        volDeps: DependencyHost,
        ev: VolumeEffectKnobBinding
    ) {
        storeInteractor.callback = store
        storeInteractor.subscribe()
        this.sysUIContext = sysUIContext

        pluginContext = pluginCtx
        this.panelState = panelState
        this.rowState = rowState
        streamType = rowState.streamType
        this.raltaTixMotion = raltaTixMotion
        this.volDeps = volDeps
        viewBinding = ev

        touchDownAnimation = VolumePanelAnimator.createReleaseSpring(this, true)
        touchUpAnimation = VolumePanelAnimator.createReleaseSpring(this, false)

        viewBinding.volumeIcon.bind(store, panelState, rowState, colorThemeWrapper, true)

        viewBinding.knob.apply {
            min = RowLevels.getMinLevel(rowState)
            max = RowLevels.getMaxLevel(rowState)
            progress = RowLevels.getLevel(rowState)
            isEnabled = rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
        }.let { volumeKnob ->
            rowProgress = volumeKnob.max.takeIf { it > 0 }
                ?.let { volumeKnob.progress / it.toFloat() } ?: 0.0f
            rowLevel = volumeKnob.progress / 10
            applyProgress(volumeKnob.progress)
            // The listener is attached last, after the starting values are applied.
            volumeKnob.changeListener = VolumeKnobListener(this, volumeKnob, rowState)
        }

        // For stream type 21 only, a pinned package name in an AppVolumeStore custom state
        // replaces the icon with that app's icon. Otherwise the icon from volumeIcon.bind stays.
        if (streamType == 21) {
            val appVolumeStore = panelState.customState as? AppVolumeStore
            if (appVolumeStore != null) {
                appVolumeStore.getString(AppVolumeStringKey.PIN_APP_PACKAGE_NAME)
                    ?.let { packageName ->
                        viewBinding.volumeIcon.setImageDrawable(
                            PackageLookup(this.sysUIContext)
                                .getAppIconByPackage(packageName)
                        )
                    }
            }
        }

        effectColorPool.loadPresets(pluginCtx)
        viewBinding.viewModel = viewModel
    }

    /**
     * While the row is visible, the spring animates from the knob's current progress to the row's
     * level, for example from 40 to 70. A hidden row cancels any running spring.
     */
    fun syncProgressSpring() {
        if (rowState.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            progressBarSpring.setStartValue(viewBinding.knob.progress.toFloat())
            progressBarSpring.animateToFinalPosition(RowLevels.getLevel(rowState).toFloat())
        } else {
            progressBarSpring.cancel()
        }
    }

    /**
     * The renderer receives the stored rowProgress fraction, not level, so callers must update
     * rowProgress first. The view model copies its state's row progress into the bar model before
     * notifying property id 30.
     */
    fun applyProgress(level: Int) {
        viewBinding.knobEffectRenderer.setProgress(rowProgress)
        viewBinding.knob.progress = level
        val model = viewModel
        model.barProgressModel.rowProgress = model.state.rowProgress
        viewModel.notifyPropertyChanged(30)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every event reaches the effect renderer first, whatever happens below.
        viewBinding.knobEffectRenderer.dispatchTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint.set(event.rawX, event.rawY)
                if (AppVolumeRowView.isPointInView(viewBinding.volumeIcon, event.rawX, event.rawY)) {
                    iconTouched = true
                    // A down on the icon but outside the renderer is consumed here. Children never
                    // see it and no touch-down is reported.
                    if (!AppVolumeRowView.isPointInView(viewBinding.knobEffectRenderer, event.rawX, event.rawY)) {
                        return true
                    }
                } else if (c.H(streamType)) {
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                            .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true),
                        VolumePanelAction.IntegerStateKey.STREAM,
                        streamType,
                        storeInteractor,
                        false
                    )
                }

                StringHelpers.setIntegerStateAndReport(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_DOWN),
                    VolumePanelAction.IntegerStateKey.STREAM,
                    streamType,
                    storeInteractor,
                    false
                )
            }

            MotionEvent.ACTION_MOVE -> {
                // Distance is the straight line from the down point. Example: from (100,200) to
                // (103,204) is 5 px, which reports nothing under an 8 px slop. Unlike the seek
                // bar, start-of-progress is reported on every move past the slop.
                if (Math.hypot(
                        (touchDownPoint.x - event.rawX).toDouble(),
                        (touchDownPoint.y - event.rawY).toDouble()
                    ).toFloat() > touchSlop
                ) {
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_START_PROGRESS),
                        VolumePanelAction.IntegerStateKey.STREAM,
                        streamType,
                        storeInteractor,
                        false
                    )
                }
            }

            // Cancel only resets the icon flags; no touch-up is reported.
            MotionEvent.ACTION_CANCEL -> {
                iconTouched = false
                iconClickSuppressed = false
            }

            MotionEvent.ACTION_UP -> {
                val x = event.rawX
                val y = event.rawY
                // A click needs all of these: no suppression, a down on the icon, an enabled icon,
                // a clickable row, and an up inside the icon's screen rectangle.
                if (!iconClickSuppressed && iconTouched && viewBinding.volumeIcon.isEnabled && rowState.isEnabled(
                        VolumePanelRow.BooleanStateKey.ICON_CLICKABLE
                    )
                ) {
                    val volumeButton = viewBinding.volumeIcon
                    val location = IntArray(2)
                    volumeButton.getLocationOnScreen(location)
                    val left = location[0]
                    val top = location[1]
                    val right = volumeButton.width + left
                    val bottom = volumeButton.height + location[1]
                    // Rect.contains excludes the right and bottom edges, so an up exactly on those
                    // edges is not a click.
                    if (Rect(left, top, right, bottom).contains(LogUtil.roundFloatToInt(x), LogUtil.roundFloatToInt(y))) {
                        StringHelpers.setBooleanStateAndReport(
                            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                            true,
                            storeInteractor,
                            false
                        )
                    }
                }
                // Touch-up is reported for every up, whether or not the icon was clicked.
                StringHelpers.setIntegerStateAndReport(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEEKBAR_TOUCH_UP),
                    VolumePanelAction.IntegerStateKey.STREAM,
                    streamType,
                    storeInteractor,
                    true
                )
                iconTouched = false
                iconClickSuppressed = false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        audioPlaybackViewModel.startMonitoring()
    }

    override fun onChanged(state: Any) {
        // Panel state is always replaced. Row state is replaced only when the panel has a row for
        // this stream; otherwise the previous row is kept.
        val panelState = state as VolumePanelState
        this.panelState = panelState
        val row = panelState.getRowForStream(streamType)
        if (row != null) {
            this.rowState = row
        }

        // State types are matched by their ordinal values
        when (panelState.stateType.ordinal) {
            4 -> {
                // A missing row counts as hidden. A visible row re-applies the slider's enabled
                // flag and reports the knob's current progress for checking.
                val isEnabled = panelState.getRowForStream(streamType)?.isEnabled(
                    VolumePanelRow.BooleanStateKey.VISIBILITY
                ) ?: false
                if (isEnabled) {
                    val volumeKnob = viewBinding.knob
                    volumeKnob.isEnabled = rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.IntegerStateKey.PROGRESS,
                        viewBinding.knob.progress,
                        storeInteractor,
                        true
                    )
                }
            }

            8 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    syncProgressSpring()
                }
            }

            9 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // The pending run is removed before posting again, so at most one auto-hide
                    // run is queued and each update pushes it back one second.
                    MainHandlerKt.removeCallbacks2(autoHideTask)
                    MainHandlerKt.postDelayed2(autoHideTask, 1000L)
                }
            }

            26 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // While the spring runs, the row's level is reported; otherwise the knob's
                    // current progress is.
                    val limit =
                        if (progressBarSpring.isRunning) RowLevels.getLevel(rowState) else viewBinding.knob.progress
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.IntegerStateKey.PROGRESS,
                        limit,
                        storeInteractor,
                        true
                    )

                    MainHandlerKt.removeCallbacks2(autoHideTask)
                    MainHandlerKt.postDelayed2(autoHideTask, 1000L)
                }
            }

            48 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    iconClickSuppressed = true
                }
            }

            // For this stream the knob loses focusability, focus and background. If the row for
            // stream 20 has a smart view label, a short toast with that label is shown in the
            // plugin context.
            15 -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    viewBinding.knob.apply {
                        isFocusable = false
                        setFocusableInTouchMode(false)
                        clearFocus()
                        background = null
                    }
                    panelState.getRowForStream(20)?.let { row ->
                        row.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL)
                            ?.let { label ->
                                val pluginCtx = pluginContext
                                Toast.makeText(
                                    pluginCtx,
                                    pluginCtx.getString(
                                        R.string.volume_use_your_phone_volume_smart_view,
                                        label
                                    ),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                    }
                }
            }

            // Performs the same teardown as onDetachedFromWindow: unsubscribes and unregisters the
            // playback callback.
            28 -> {
                storeInteractor.unsubscribe()
                // Requires the view binding to be set
                viewBinding.knob
                audioPlaybackViewModel.audioManager!!.unregisterAudioPlaybackCallback(audioPlaybackViewModel)
            }

            6 -> {
                // Runs only on tablets.
                if (AudioUtils.isTablet() && streamType == panelState.getIntegerValue(
                        VolumePanelState.IntegerStateKey.STREAM
                    )
                ) {
                    // Uses the same spring sync as state ordinal 8, limited to this stream.
                    syncProgressSpring()
                }
            }

            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        storeInteractor.unsubscribe()
        // Requires the view binding to be set
        viewBinding.knob
        audioPlaybackViewModel.audioManager!!.unregisterAudioPlaybackCallback(audioPlaybackViewModel)
    }

    /**
     * After every layout the frame is clipped to a rounded outline with a radius of half its
     * width. A frame 120 px wide gets a 60 px radius, which makes a square frame a circle.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val frame = viewBinding.frame
        ViewBorderRadizsUtil.clipToRoundedOutline(frame, frame.width / 2.0f)
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}

/*
 * Hosts one volume slider row. bindVolume wires a seek bar, a volume icon and two renderers to a
 * panel store for one stream. After that, onChanged reacts to panel states by animating the seek
 * bar, reporting progress back to the store, debouncing a shared runnable and showing a smart-view
 * toast. dispatchTouchEvent turns a down-and-up on the icon into an icon-click action;
 * touchBlocked, which is set when the store reports that seek bar progress started for this
 * stream, suppresses that click. bindVolume must run before any touch, state change or detach,
 * because it fills the lateinit fields those paths read. Most state handlers act only when the
 * state's STREAM value equals streamType.
 */
package com.samsung.systemui.raltatix.extension.view.bar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.helper.widget.SharedRunnable
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import audio.AudioPlaybackMonitor
import volume.bindings.VolumeBarViewModel
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import app.databinding.volume.VolumeEffectBarBinding
import app.audio.AudioUtils
import app.effect.SeekBarRouter
import app.audio.device.ColorThemeWrapper
import app.audio.device.PackageLookup
import app.audio.device.MainHandlerKt
import app.util.StringHelpers
import app.util3.LogUtil
import levels.RowLevels
import preset.store.ColorPresetStore
import volume.panel.getRowForStream
import row.VolumeRowContext
import views.PanelCallback
import views.StoreInteractor
import app.volume.animation.AppVolumeStore
import app.volume.animation.AppVolumeStringKey
import app.volume.animation.DependencyHost
import app.volume.animation.VolumePanelAnimator

class VolumeEffectBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    VolumeObserver<VolumePanelState>,
    VolumeRowContext {
    /**
     * Subscribed in bindVolume and unsubscribed both on panel dismissal and on detach, so
     * unsubscribe can run twice.
     */
    override val storeInteractor: StoreInteractor = StoreInteractor(this, null)

    override lateinit var sysUIContext: Context
    override lateinit var pluginContext: Context
    override lateinit var panelState: VolumePanelState
    override lateinit var rowState: VolumePanelRow
    lateinit var viewBinding: VolumeEffectBarBinding
    lateinit var touchDownAnimation: SpringAnimation
    lateinit var touchUpAnimation: SpringAnimation
    override lateinit var volDeps: DependencyHost
    var streamType: Int = 0
    /**
     * Set on ACTION_DOWN when the press lands on the icon, and cleared on every ACTION_UP.
     */
    private var volumeIconTouched = false
    /**
     * Set by STATE_SEEKBAR_START_PROGRESS for this stream and cleared only on ACTION_UP, so one
     * drag suppresses the icon click of the gesture in progress.
     */
    private var touchBlocked = false
    override var rowProgress: Float = 0f
    override var rowLevel: Int = 0
    /**
     * Lazy because sysUIContext is only assigned in bindVolume; the first use comes after that
     * assignment.
     */
    private val colorThemeWrapper by lazy {
        ColorThemeWrapper(sysUIContext, pluginContext)
    }
    private val effectColorPool = ColorPresetStore
    /**
     * Drives the seek bar through a float holder, truncating each frame's value, so 47.9 shows as
     * 47.
     */
    private val progressBarSpring by lazy {
        SpringAnimation(FloatValueHolder()).apply {
            addUpdateListener { _, value, _ -> viewBinding.seekBar.progress = value.toInt() }
        }
    }
    /**
     * Posted with a 1000 ms delay by the progress-later and stop-tracking states.
     */
    private val runnable = SharedRunnable(13, this)
    val viewModel: VolumeBarViewModel by lazy {
        VolumeBarViewModel(this)
    }
    /**
     * Created on first use in onAttachedToWindow, using whichever pluginContext is set at that
     * moment.
     */
    private val audioPlaybackViewModel by lazy {
        AudioPlaybackMonitor(pluginContext)
    }

    init {
        // Gives the lateinit pluginContext a value from construction on; bindVolume replaces it
        // later.
        pluginContext = context
    }

    /**
     * The order matters: the contexts and row state are stored before the icon binding and the
     * lazy colour wrapper need them, and viewBinding.viewModel is assigned last, which creates the
     * lazy view model if it does not exist yet.
     */
    fun bindVolume(
        sysUIContext: Context,
        pluginContext: Context,
        store: PanelCallback,
        panelState: VolumePanelState,
        rowState: VolumePanelRow,
        raltaTixMotion: VolumePanelAnimator,
        volDeps: DependencyHost,
        binding: VolumeEffectBarBinding
    ) {
        storeInteractor.callback = store
        storeInteractor.subscribe()
        this.sysUIContext = sysUIContext
        this.pluginContext = pluginContext
        this.panelState = panelState
        this.rowState = rowState
        streamType = rowState.streamType
        this.volDeps = volDeps
        viewBinding = binding
        touchDownAnimation = VolumePanelAnimator.createReleaseSpring(this, true)
        touchUpAnimation = VolumePanelAnimator.createReleaseSpring(this, false)


        binding.volumeIcon.bind(store, panelState, rowState, colorThemeWrapper, true)

        viewBinding.seekBar.apply {
            this@VolumeEffectBarView.sysUIContext.display!!.displayId
            streamType = this@VolumeEffectBarView.streamType

            // Inside seekBar.apply this resolves to the seek bar's own storeInteractor, so the
            // seek bar subscribes to the same store separately from the row.
            storeInteractor.apply {
                callback = store
                subscribe()
            }
            dragging = false
            min = RowLevels.getMinLevel(rowState)
            max = RowLevels.getMaxLevel(rowState)
            setProgress(RowLevels.getLevel(rowState), true)
            isEnabled = rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
            // The fraction is taken against max only; for example, progress 50 with max 150 gives
            // 0.333, and a nonzero min is not subtracted.
            rowProgress = progress / max.toFloat()
            // Integer division, so a progress of 57 gives level 5.
            rowLevel = progress / 10

            updateRenderers(rowProgress)

            seekbarChangeListener.add(SeekBarRouter(0, this@VolumeEffectBarView))

            // Stream 21 shows the icon of the pinned app
            if (this@VolumeEffectBarView.streamType == 21) {
                (panelState.customState as? AppVolumeStore)
                    ?.getString(AppVolumeStringKey.PIN_APP_PACKAGE_NAME)?.let {
                        viewBinding.volumeIcon.setImageDrawable(
                            PackageLookup(
                                this@VolumeEffectBarView.sysUIContext
                            ).getAppIconByPackage(it)
                        )
                    }
            }
        }

        effectColorPool.loadPresets(pluginContext)
        viewBinding.viewModel = this.viewModel
    }

    /**
     * When the row is visible, springs the seek bar from its current progress to the row's level,
     * for example 30 up to 80. Otherwise any running spring is cancelled, and the seek bar stays
     * where it stopped.
     */
    fun animateProgress() {
        if (rowState.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
            progressBarSpring.apply {
                setStartValue(viewBinding.seekBar.progress.toFloat())
                animateToFinalPosition(RowLevels.getLevel(rowState).toFloat())
            }
        } else {
            progressBarSpring.cancel()
        }
    }

    /**
     * Both renderers receive the same 0..1 fraction; the progress renderer's setter also
     * invalidates it.
     */
    fun updateRenderers(progress: Float) {
        viewBinding.effectRenderer.setProgress(progress)
        viewBinding.progressRenderer.progress = progress
    }

    /**
     * Screen coordinates are used throughout, so the hit tests hold however the icon sits inside
     * the layout. Every event reaches super except an icon press outside the effect renderer.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                val rawX = event.rawX
                val rawY = event.rawY

                if (!touchBlocked && volumeIconTouched && viewBinding.volumeIcon.isEnabled &&
                    rowState.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE)
                ) {
                    val volumeButton = viewBinding.volumeIcon
                    val volumeButtonLocation = IntArray(2)

                    volumeButton.getLocationOnScreen(volumeButtonLocation)

                    // Rect.contains excludes the right and bottom edges: for an icon at x 100 that
                    // is 48 px wide, x 147 counts as a hit and 148 does not.
                    if (Rect(
                            /* left = */ volumeButtonLocation[0],
                            /* top = */ volumeButtonLocation[1],
                            /* right = */ volumeButtonLocation[0] + volumeButton.width,
                            /* bottom = */ volumeButtonLocation[1] + volumeButton.height
                        ).contains(
                            /* x = */ LogUtil.roundFloatToInt(rawX),
                            /* y = */ LogUtil.roundFloatToInt(rawY)
                        )
                    ) {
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

                // These reset on every ACTION_UP whether or not a click was reported, so each
                // gesture starts clean.
                volumeIconTouched = false
                touchBlocked = false
            }
            MotionEvent.ACTION_DOWN -> {
                val volumeButton = viewBinding.volumeIcon
                // Cleared first so a miss on this press cannot inherit the flag from an earlier
                // gesture.
                volumeIconTouched = false

                if (AppVolumeRowView.isPointInView(volumeButton, event.rawX, event.rawY)) {
                    volumeIconTouched = true
                    val effectRenderView = viewBinding.effectRenderer

                    // Touches on the icon outside the effect renderer are consumed here
                    if (!AppVolumeRowView.isPointInView(effectRenderView, event.rawX, event.rawY)) {
                        // Consuming the DOWN keeps the child views from starting a gesture, while
                        // the UP still reaches this method to test for the click.
                        return true
                    }
                } else {
                    // Presses outside the icon report a smart-view seek bar touch for this stream
                    // when this check on streamType passes.
                    if (c.H(streamType)) {
                        StringHelpers.setIntegerStateAndReport(
                            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SMART_VIEW_SEEKBAR_TOUCHED)
                                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true),
                            VolumePanelAction.IntegerStateKey.STREAM,
                            streamType,
                            storeInteractor,
                            false
                        )
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        audioPlaybackViewModel.startMonitoring()
    }

    /**
     * The row is replaced only when the new state has one for this stream; otherwise the previous
     * row state is kept.
     */
    override fun onChanged(panelState: VolumePanelState) {
        this.panelState = panelState
        (panelState.getRowForStream(streamType))?.let { rowState = it }

        when (panelState.stateType) {
            VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    animateProgress()
                }
            }

            // Removing before posting leaves one pending run and restarts its delay: two such
            // states 300 ms apart run the runnable once, 1000 ms after the second.
            VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR_LATER -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    MainHandlerKt.removeCallbacks2(runnable)
                    MainHandlerKt.postDelayed2(runnable, 1000L)
                }
            }

            VolumePanelState.StateType.STATE_STOP_SLIDER_TRACKING -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // While the spring is running, the seek bar shows an in-between value, so the
                    // row's target level is reported instead.
                    val progress = if (progressBarSpring.isRunning) {
                        RowLevels.getLevel(rowState)
                    } else {
                        viewBinding.seekBar.progress
                    }
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_UPDATE_PROGRESS_BAR)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.IntegerStateKey.PROGRESS,
                        progress,
                        storeInteractor,
                        true
                    )

                    MainHandlerKt.removeCallbacks2(runnable)
                    MainHandlerKt.postDelayed2(runnable, 1000L)
                }
            }

            // Visibility is checked on the freshly looked-up row; the call reports the seek bar's
            // current progress so the store can decide whether to set it.
            VolumePanelState.StateType.STATE_UPDATE -> {
                if (panelState.getRowForStream(streamType)
                        ?.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY) == true
                ) {
                    viewBinding.seekBar.isEnabled =
                        rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
                    StringHelpers.setIntegerStateAndReport(
                        VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                        VolumePanelAction.IntegerStateKey.PROGRESS,
                        viewBinding.seekBar.progress,
                        storeInteractor,
                        true
                    )
                }
            }

            VolumePanelState.StateType.STATE_SET_STREAM_VOLUME -> {
                // Uses the stored rowProgress as it stands, since this branch does not recompute
                // it; the spring runs only on tablets for the matching stream.
                updateRenderers(rowProgress)
                if (AudioUtils.isTablet() && streamType == panelState.getIntegerValue(
                        VolumePanelState.IntegerStateKey.STREAM
                    )
                ) {
                    animateProgress()
                }
            }

            VolumePanelState.StateType.STATE_SEEKBAR_START_PROGRESS -> {
                if (panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM) == streamType) {
                    // This blocks the icon click on the gesture's ACTION_UP, so dragging the
                    // slider from the icon does not also toggle it.
                    touchBlocked = true
                }
            }

            VolumePanelState.StateType.STATE_SMART_VIEW_SEEKBAR_TOUCHED -> {
                if (streamType == panelState.getIntegerValue(VolumePanelState.IntegerStateKey.STREAM)) {
                    // Focus and background are dropped so the seek bar shows no focus or touch
                    // feedback for this stream.
                    viewBinding.seekBar.apply {
                        isFocusable = false
                        isFocusableInTouchMode = false
                        clearFocus()
                        background = null
                    }
                    // The toast label is taken from the row for stream 20, not this row, and no
                    // toast appears when that row or label is missing.
                    panelState.getRowForStream(20)
                        ?.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL)?.let {
                            Toast.makeText(
                                pluginContext,
                                pluginContext.getString(
                                    R.string.volume_use_your_phone_volume_smart_view,
                                    it
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }
            }

            VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED -> {
                // This teardown matches onDetachedFromWindow, so a dismissed panel that is later
                // detached runs it twice; the !! throws if the monitor has no audio manager.
                storeInteractor.unsubscribe()
                viewBinding.seekBar.storeInteractor.unsubscribe()
                audioPlaybackViewModel.audioManager!!.unregisterAudioPlaybackCallback(audioPlaybackViewModel)
            }

            else -> Unit
        }
    }

    /**
     * Unsubscribes the row and the seek bar and unregisters the playback callback, which needs
     * bindVolume to have set viewBinding first.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        storeInteractor.unsubscribe()
        viewBinding.seekBar.storeInteractor.unsubscribe()
        audioPlaybackViewModel.audioManager!!.unregisterAudioPlaybackCallback(audioPlaybackViewModel)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

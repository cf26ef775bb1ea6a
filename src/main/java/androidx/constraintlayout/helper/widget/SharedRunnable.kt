/*
 * SharedRunnable is one Runnable type that carries many unrelated small tasks; the constructor
 * pairs a case number with a target object, and run() picks a branch by that number and casts the
 * target to the type that branch expects. The branches fade one view in while hiding another, run
 * a Runnable under a cache lock, and send volume panel actions carrying a stream and its current
 * progress. Others record audio into a file, place a preview frame and its hint, settle spring
 * animations, and size a warning popup window. The only state a branch uses is what its target
 * holds. Any number with no branch of its own falls to the final branch.
 */
package androidx.constraintlayout.helper.widget

import app.toolbar.action.PathButtonSwap
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.dynamicanimation.animation.SpringAnimation

import app.volume.ui.AppPickerStateListener
import app.volume.ui.PermissionFragment
import app.volume.ui.RaltaTixCustomFragment

import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeRowView
import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView

import app.audio.device.Haptics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import app.appbar.AppBarHelper

import app.pattern.CreateVoiceChangerFragment
import app.pattern.VoiceChangerFragment

import app.volume.animation.VolumeSettingsStore
import app.volume.animation.VolumeAction
import app.volume.animation.VolumeKey

import app.util.StringHelpers

import app.volume.state.BaseVolumeDialog

import display.getDimensionPixelSize
import display.getScreenWidth

import app.audio.CacheCleanupUtils

import app.listeners.AboutClickState

import equalizer.ui.FloatingButtonController

import raltatix.panel.RaltaTixDialog

import collections.Maps

/**
 * caseIndex must match the runtime type of target: each branch casts with "as", so a mismatched
 * pair throws ClassCastException inside run(). Run holds no state of its own, so the same instance
 * can be posted more than once.
 */
public class SharedRunnable(val caseIndex: Int, val target: Any) : Runnable {

    override fun run() {
        when (caseIndex) {
            18 -> {
                val buttonSwap = target as PathButtonSwap
                // Either reference may yield null, and then only that half of the swap is skipped.
                // The shown view starts fully transparent and fades to opaque over 100 ms.
                buttonSwap.hideViewRef.get()?.visibility = View.GONE
                buttonSwap.showViewRef.get()?.apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                    animate().alpha(1f).setDuration(100L)
                }
            }
            17 -> {
                val runnable = target as Runnable
                try {
                    // Holding CacheCleanupUtils.lock keeps this work from overlapping any other
                    // code that synchronizes on the same lock. Only RuntimeException is caught and
                    // logged; errors still propagate to the caller.
                    synchronized(CacheCleanupUtils.lock) {
                        runnable.run()
                    }
                } catch (e: RuntimeException) {
                    Log.e("CacheCleanupUtils", "Failed to clean cache", e)
                }
            }
            16 -> (target as RaltaTixRowView).apply {
                // Sends the row's stream type with the seek bar's current progress, so the store
                // can decide whether the progress needs to be applied.
                storeInteractor.dispatch(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, viewBinding.seekBar.progress)
                        .build(),
                    false
                )
            }
            15 -> (target as FloatingButtonController).animateHandleScale(0.8f, 333)
            14 -> (target as AppVolumeRowView).apply {
                // FROM_OUTSIDE is set on the outer action, while the custom payload carries the
                // long-click action and the row's uid under VolumeKey.UID. longPressArmed is
                // cleared only after the dispatch call returns.
                val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                val customAction = VolumeSettingsStore()
                // intValues is replaced with a new map before the UID is put into it.
                customAction.intValues = HashMap<Any, Any>()
                customAction.booleanValues = HashMap<Any, Any>()
                customAction.stringValues = Maps.newMap<Any, Any>()
                HashMap<Any, Any>()
                customAction.action = VolumeAction.ACTION_APP_VOLUME_ICON_LONG_CLICKED
                customAction.intValues[VolumeKey.UID] = uid
                touchHandler.dispatch(builder.setCustomAction(customAction).build(), false)
                longPressArmed = false
            }
            13 -> (target as VolumeEffectBarView).apply {
                // Unlike the other progress branches, this one hands the partly built action, the
                // PROGRESS key and the seek bar value to StringHelpers.setIntegerStateAndReport,
                // which adds them and dispatches through storeInteractor.
                StringHelpers.setIntegerStateAndReport(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType),
                    VolumePanelAction.IntegerStateKey.PROGRESS,
                    viewBinding.seekBar.progress,
                    storeInteractor,
                    false
                )
            }
            12 -> Haptics.vibrateTouch(target as Haptics)
            6 -> (target as RaltaTixCustomFragment).apply {
                // A saved index of -1 means no position has been stored yet, so the frame's
                // current y is used. Otherwise the index is scaled back to pixels: an index of 320
                // with a previewScale of 2.5 gives 800.
                val start = savedLayoutIndex.let { idx ->
                    if (idx != -1) idx * previewScale else borderFrame.y
                }
                // Clamps the frame into the preview: previewHeight 1000 with a frame 200 high
                // allows 0 to 800, so a start of 900 becomes 800. The upper bound is tested first,
                // so a frame taller than the preview gets a negative y.
                val frameY = when {
                    start >= previewHeight - borderFrame.height -> (previewHeight - borderFrame.height).toFloat()
                    start < 0f -> 0f
                    else -> start
                }
                borderFrame.y = frameY
                // Centers the hint on the frame: frameY 800, frame height 200 and hint height 100
                // give 800 + 100 - 50 = 850. Its bottom at 950 fits in 1000, so it stays; it is
                // then held at 0 or more.
                val y = borderFrame.height / 2 + frameY - hintContainer.height / 2
                val height = y + hintContainer.height
                val hintY = if (height > previewHeight) (previewHeight - hintContainer.height).toFloat() else y
                hintContainer.y = if (hintY < 0f) 0f else hintY
                if (savedLayoutIndex == -1) {
                    // Stores the clamped position as an index only when none was saved, for
                    // example 800 / 2.5 = 320. A negative frameY is replaced by 1.0 before
                    // dividing, and toInt() truncates toward zero.
                    val index = (if (frameY < 0f) 1.0f else frameY) / previewScale
                    savedLayoutIndex = index.toInt()
                    settingsStore.setYLocation(savedLayoutIndex)
                }
                animatePreviewPosition()
                borderFrame.visibility = View.VISIBLE
                hintContainer.visibility = View.VISIBLE
            }
            5 -> (target as PermissionFragment).apply {
                // Keeps the behavior returned by AppBarHelper so the fragment can use it later.
                // Case 21 does the same for CreateVoiceChangerFragment.
                backBehavior = AppBarHelper.disableDragAndGetBehavior(mainActivity)
            }
            // Leaves the current screen by popping the back stack of the owner's parent fragment
            // manager.
            4 -> (target as AppPickerStateListener).owner.parentFragmentManager.popBackStack()
            1 -> (target as NestedScrollView).invalidate()
            23 -> (target as SubFullLayoutVolumeRowView).apply {
                actionDispatcher.dispatch(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, seekBar.progress)
                        .build(),
                    false
                )
            }
            22 -> (target as VoiceChangerFragment).apply {
                // Each read asks for at most half of bufferSize bytes. For example, a bufferSize of 4096
                // gives reads of up to 2048 bytes into a buffer of the same size.
                val readSize = bufferSize / 2
                val ringBuffer = ByteArray(readSize)
                try {
                    val file = File(fileStore.sourcePath)
                    // Any earlier recording is deleted first, so each run starts a new file.
                    VoiceChangerFragment.deleteFile(file)
                    val parent = file.parent
                    if (parent != null) {
                        val dir = File(file.parent!!)
                        // The second isDirectory check accepts a directory that already exists
                        // when mkdirs returns false. On a real failure, return@apply leaves only
                        // this branch, and run() ends without recording.
                        if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) {
                            Log.w("VoiceChangerFragment", "writeAudioDataToFile: failed to create directory")
                            return@apply
                        }
                    }
                    // use closes the stream when the loops end or an IOException is thrown. A
                    // failure to open the file lands in the same catch block below.
                    FileOutputStream(fileStore.sourcePath).use { output ->
                        // Discard the first 38400 bytes of recorded audio
                        var written = 0
                        // The discard loop ends early if recording turns false. The next loop
                        // then never runs, and the file is left empty. Zero-length reads add
                        // nothing to the count.
                        while (recording && written < 38400) {
                            val n = audioRecord.read(ringBuffer, 0, readSize)
                            if (n > 0) written += n
                        }
                        // Reads continue until recording is false. Zero reads are skipped and
                        // negative reads are only logged, so the loop keeps polling rather than
                        // stopping on an error.
                        while (recording) {
                            val n = audioRecord.read(ringBuffer, 0, readSize)
                            if (n > 0) {
                                output.write(ringBuffer, 0, n)
                            } else if (n < 0) {
                                Log.w("VoiceChangerFragment", "writeAudioDataToFile: failed to read audio data $n")
                            }
                        }
                    }
                } catch (e: IOException) {
                    Log.e("VoiceChangerFragment", "writeAudioDataToFile: failed", e)
                }
            }
            21 -> (target as CreateVoiceChangerFragment).apply {
                appBarBehavior = AppBarHelper.disableDragAndGetBehavior(activity)
            }
            20 -> (target as AppDualVolumeRowView).apply {
                // Same as case 14, but this row sends the action through panelDispatcher and
                // clears touchPressed.
                val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                val customAction = VolumeSettingsStore()
                customAction.intValues = HashMap<Any, Any>()
                customAction.booleanValues = HashMap<Any, Any>()
                customAction.stringValues = Maps.newMap<Any, Any>()
                HashMap<Any, Any>()
                customAction.action = VolumeAction.ACTION_APP_VOLUME_ICON_LONG_CLICKED
                customAction.intValues[VolumeKey.UID] = uid
                panelDispatcher.dispatch(builder.setCustomAction(customAction).build(), false)
                touchPressed = false
            }
            19 -> (target as RaltaTixDialog).apply {
                // keyHoldActive is cleared before the springs are touched.
                keyHoldActive = false
                val upSpring: SpringAnimation? = scaleUpSpring
                val downSpring: SpringAnimation? = scaleDownSpring
                // SpringAnimation.skipToEnd throws when the spring has no damping, so canSkipToEnd
                // is checked first. Finishing a running scale-down lets the scale-up start from
                // its settled value.
                if (downSpring != null && downSpring.isRunning && downSpring.canSkipToEnd()) {
                    downSpring.skipToEnd()
                }
                // Scale returns to 1.0; nothing happens if the spring is null.
                upSpring?.animateToFinalPosition(1.0f)
            }
            25 -> (target as VolumeEffectKnobView).apply {
                // Same check as the row cases, but the progress comes from the knob in the view
                // binding.
                storeInteractor.dispatch(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, viewBinding.knob.progress)
                        .build(),
                    false
                )
            }
            27 -> (target as SubDisplayVolumeRowView).apply {
                // Same check again, reading progress from this row's slider and dispatching
                // through actionHandler.
                actionHandler.dispatch(
                    VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, streamType)
                        .setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, slider.progress)
                        .build(),
                    false
                )
            }
            // Resets the click counter kept in AboutClickState.
            26 -> (target as AboutClickState).count = 0
            28 -> (target as BaseVolumeDialog).apply {
                val horizontalMargin = getDimensionPixelSize(context, R.dimen.volume_warning_popup_margin_horizontal_clear_cover)
                val bottomMargin = getDimensionPixelSize(context, R.dimen.volume_warning_popup_margin_bottom_clear_cover)
                // The navigation bar height is looked up by name in the "android" package. An
                // identifier of 0 means it was not found, and a height of 0 is used instead.
                val navBarHeightId = sysUiContext.getResources().getIdentifier(
                    "navigation_bar_height", "dimen", "android"
                )
                val navBarHeight = if (navBarHeightId != 0) sysUiContext.getResources().getDimensionPixelSize(navBarHeightId) else 0
                // The popup spans the screen minus the horizontal margin on each side, for example
                // 1080 - 2 × 24 = 1032 pixels. A WRAP_CONTENT height lets the window wrap its content.
                val width = getScreenWidth(context) - horizontalMargin * 2
                getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The vertical offset is the bottom margin minus the navigation bar height, for
                // example 40 - 126 = -86; window and getWindow() return the same window.
                window.setAttributes(window.attributes.apply { y = bottomMargin - navBarHeight })
            }
            else -> (target as BaseVolumeDialog).apply {
                // Every number with no branch of its own, such as 0, 2 or 24, ends here and does
                // exactly what case 28 does, so target must then be a BaseVolumeDialog.
                val horizontalMargin = getDimensionPixelSize(context, R.dimen.volume_warning_popup_margin_horizontal_clear_cover)
                val bottomMargin = getDimensionPixelSize(context, R.dimen.volume_warning_popup_margin_bottom_clear_cover)
                val navBarHeightId = sysUiContext.getResources().getIdentifier(
                    "navigation_bar_height", "dimen", "android"
                )
                val navBarHeight = if (navBarHeightId != 0) sysUiContext.getResources().getDimensionPixelSize(navBarHeightId) else 0
                val width = getScreenWidth(context) - horizontalMargin * 2
                getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setAttributes(window.attributes.apply { y = bottomMargin - navBarHeight })
            }
        }
    }
}

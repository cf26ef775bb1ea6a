/*
 * Colours the images of a cover row's stream icon from the theme and keeps them current from the
 * store. onFinishInflate collects the ImageView children. bindState stores the theme, stream and
 * callback, subscribes and tints once. onChanged re-tints from the row of the same stream on each
 * update and unsubscribes when the panel has closed. updateTint does nothing until bindState has
 * supplied a theme.
 */
package com.samsung.systemui.raltatix.view.subscreen.full

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.animation.VolumeIconAnimator
import app.audio.device.ColorThemeWrapper
import app.audio.device.ThemeColor
import app.volume.animation.DependencyHost
import com.samsung.systemui.raltatix.statusbar.VolumeIcon
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.PanelCallback
import views.StoreInteractor
import volume.VolumeRowConsumer

/**
 * The stream icon of a full-layout cover row: its images take the warning colour while safe
 * media or ear protection is active and the on-primary colour otherwise, and follow the row's
 * updates from the store until the panel has closed.
 */
class SubFullLayoutVolumeIcon(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), VolumeObserver<Any> {
    /**
     * Read only by updateTint, so a change shows at the next tint.
     */
    @JvmField var safeMediaActive = false
    /**
     * Written by updateTint just before every collected image is handed to the consumer.
     */
    @JvmField var iconColor = 0
    /**
     * -1 until bindState; until then onChanged finds no matching row and never tints.
     */
    @JvmField var streamType = -1
    val stateListener = StoreInteractor(this, null)
    val iconViews = ArrayList<ImageView>()
    var colorTheme: ColorThemeWrapper? = null
    var animator: VolumeIconAnimator? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only direct ImageView children are collected; images nested deeper are not tinted.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ImageView) iconViews.add(child)
        }
    }

    fun bindState(callback: PanelCallback, state: VolumePanelState, row: VolumePanelRow, deps: DependencyHost, animator: VolumeIconAnimator) {
        this.animator = animator
        colorTheme = deps.getInstance(ColorThemeWrapper::class.java)
        streamType = row.streamType
        stateListener.callback = callback
        // The callback is assigned before subscribing. The first tint is applied at once instead
        // of waiting for a store update.
        stateListener.subscribe()
        updateTint(row)
    }

    fun updateTint(row: VolumePanelRow) {
        // Without a theme no colour can be read, so iconColor keeps its old value and the images
        // are left untouched.
        val theme = colorTheme ?: return
        // Example: a row with ear protection active gets WARNING even while safeMediaActive is
        // false.
        val warning = safeMediaActive || VolumeIcon.isEarProtectActive(row)
        iconColor = theme.getSystemColor(if (warning) ThemeColor.WARNING else ThemeColor.ON_PRIMARY)
        iconViews.forEach(VolumeRowConsumer(7, this))
    }

    override fun onChanged(value: Any) {
        val state = value as VolumePanelState
        when (state.stateType) {
            VolumePanelState.StateType.STATE_UPDATE ->
                state.volumeRowList.firstOrNull { it.streamType == streamType }?.let { updateTint(it) }
            // After this no updates arrive; bindState must run again to subscribe anew.
            VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED -> stateListener.unsubscribe()
            else -> {}
        }
    }

    companion object {
        @JvmField val initMarker = 0

        /** Safe media volume is a music-stream warning: stream 3 and its alias 21. */
        @JvmStatic
        fun supportsSafeMedia(row: VolumePanelRow): Boolean = row.streamType == 3 || row.streamType == 21
    }
}

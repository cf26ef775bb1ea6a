package com.samsung.systemui.raltatix.view.subscreen.full

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.animation.VolumeIconAnimator
import app.audio.device.BlurHelper
import app.audio.device.ColorThemeWrapper

/**
 * The cover screen's expanded full-layout panel, shown in its own dialog. Its rows are
 * [SubFullLayoutVolumeRowView]s in [rowContainer]; the store's rows are passed to [updateRow]
 * one stream at a time.
 */
class SubFullLayoutVolumePanelExpandView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @JvmField var dialog: Dialog? = null
    @JvmField var panelView: View = this
    @JvmField var rowContainer: ViewGroup = this
    @JvmField var panelAnimator: VolumeIconAnimator? = null
    @JvmField var blurView: ImageView? = null
    @JvmField var blurHelper: BlurHelper? = null
    @JvmField var colorProvider: ColorThemeWrapper? = null

    /** Shows the row of the given stream. */
    fun updateRow(streamType: Int) {
        for (i in 0 until rowContainer.childCount) {
            val row = rowContainer.getChildAt(i) as? SubFullLayoutVolumeRowView ?: continue
            if (row.streamType == streamType) row.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmField val DEFAULT_VALUE = 0
    }
}

/*
 * Holds the state of the cover screen's full-layout panel as public mutable fields, with no logic
 * of its own. Most fields start empty (null, false, 0 or -1). Only iconSpringAnimation and logger
 * are built with the view, and both are final.
 */
package com.samsung.systemui.raltatix.view.subscreen.full

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.VolumeIconAnimator
import app.audio.device.BlurHelper
import app.audio.device.ColorThemeWrapper
import app.audio.device.SatLogger
import app.volume.animation.DependencyHost
import views.PanelCallback
import views.StoreInteractor

/**
 * The cover screen's full-layout volume panel: a container of [SubFullLayoutVolumeRowView] rows
 * inside its dialog. The show animation, blur and row helpers in app.animation read and set these
 * fields.
 */
class SubFullLayoutVolumePanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @JvmField var realLevel = 0
    @JvmField var blurView: ImageView? = null
    @JvmField var dualMode = false
    @JvmField var expanded = false
    @JvmField var isRtl = false
    @JvmField var aodAnimated = false
    @JvmField var isDimmed = false
    /**
     * Starts at -1, before any stream has been chosen.
     */
    @JvmField var selectedStream = -1
    @JvmField var hasOutline = false
    @JvmField var outlineStroke: View? = null
    @JvmField var volumeSpringAnimation: SpringAnimation? = null
    /**
     * Built once with the view and never replaced, unlike volumeSpringAnimation, which stays null
     * until something assigns it.
     */
    @JvmField val iconSpringAnimation: SpringAnimation = VolumeIconAnimator.createSoftSpring(this)

    @JvmField var dialog: Dialog? = null
    /**
     * Both default to this view itself, so code that reads them works before a separate panel or
     * row container is assigned.
     */
    @JvmField var panelView: View = this
    @JvmField var rowContainer: ViewGroup = this
    @JvmField var progressText: TextView? = null
    @JvmField var panelAnimator: VolumeIconAnimator? = null
    @JvmField var blurHelper: BlurHelper? = null
    @JvmField var colorProvider: ColorThemeWrapper? = null
    @JvmField var store: PanelCallback? = null
    /**
     * Created per view instance and tagged with this class name.
     */
    @JvmField val logger = SatLogger("SubFullLayoutVolumePanelView")

    /** The System UI context and the plug-in's context, for the row labels. */
    @JvmField var textHelper: Context? = null
    @JvmField var textConfig: Context? = null
    @JvmField var volumeController: PanelCallback? = null
    @JvmField var actionDispatcher: DependencyHost? = null
    @JvmField var storeInteractor: StoreInteractor? = null

    companion object {
        @JvmField val expandIcon = 0
        @JvmField val DEFAULT_VALUE = 0
    }
}

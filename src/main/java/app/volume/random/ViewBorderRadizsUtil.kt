package app.volume.random

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.raltatix.color.LayoutUtils

/**
 * Clips views of the custom look editor to a rounded outline.
 */
object ViewBorderRadizsUtil {
    /**
     * Corner radius of the editor's lists, in dp.
     */
    private const val DEFAULT_RADIUS_DP = 26.0f

    @JvmStatic
    fun clipToDefaultRadius(view: View) {
        clipToRoundedOutline(view, LayoutUtils.systemDpToPx(DEFAULT_RADIUS_DP))
    }

    @JvmStatic
    fun clipToRoundedOutline(view: View, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
    }
}

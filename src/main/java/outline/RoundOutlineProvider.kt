/*
 * Outlines a view as a rounded rectangle over its current full bounds, with the fixed corner
 * radius.
 */
package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(val radius: Float) : ViewOutlineProvider() {
    public override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius)
    }
}

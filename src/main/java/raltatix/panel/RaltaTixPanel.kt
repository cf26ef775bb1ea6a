package raltatix.panel

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.HideEndCallback
import com.samsung.systemui.splugins.volume.VolumePanelState

/**
 * A panel controller as the panel window (RaltaTixDialog) drives it: it owns the window's content
 * view and fills its row container from the panel state.
 */
interface RaltaTixPanel {
    fun hideWithListener(listener: HideEndCallback, animated: Boolean)
    fun onStateChanged(panelState: VolumePanelState)
    fun rootView(): View
    fun expandButton(): ImageView
    fun capturedBlur(): ImageView
    fun updatePanel(panelState: VolumePanelState, animate: Boolean)
    fun rowContainer(): LinearLayout
    fun dismiss()
    fun bindRows(panelState: VolumePanelState)
    fun onStart()
}

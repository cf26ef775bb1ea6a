/*
 * Intercepts accessibility events that a child asks its parent to send and, before default
 * handling, builds a send-accessibility-event panel action flagged FROM_OUTSIDE and hands it to
 * the dialog's panelController.
 */
package raltatix.panel

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.util.StringHelpers.setBooleanStateAndReport
import com.samsung.systemui.splugins.volume.VolumePanelAction

class RaltaTixAccessibilityDelegate(val controller: RaltaTixDialog) : View.AccessibilityDelegate() {

    override fun onRequestSendAccessibilityEvent(
        host: ViewGroup,
        child: View,
        event: AccessibilityEvent
    ): Boolean {
        setBooleanStateAndReport(
            VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEND_ACCESSIBILITY_EVENT),
            VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
            true,
            controller.panelController,
            true
        )
        // The platform delegate still decides the result, so whether the event is sent is
        // unchanged.
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }
}

/*
 * On a request from a child to send an accessibility event, reports an
 * ACTION_SEND_ACCESSIBILITY_EVENT action to the panel's store interactor, with FROM_OUTSIDE set to
 * true. It then hands the request to the default behaviour.
 */
package app.volume.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import app.util.StringHelpers;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

public final class PanelAccessibilityDelegate extends View.AccessibilityDelegate {
    public final DualBlurPanel panel;

    public PanelAccessibilityDelegate(DualBlurPanel dualBlurPanel) {
        this.panel = dualBlurPanel;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEND_ACCESSIBILITY_EVENT), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, this.panel.storeInteractor, true);
        // Returning the superclass result keeps the event's normal handling; the report above
        // neither blocks nor changes it.
        return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
}

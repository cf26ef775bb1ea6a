/*
 * Attaches to the expanded volume panel's view tree and intercepts child accessibility events on
 * their way up. Before each event continues, it reports a send-accessibility-event action to the
 * panel's action handler.
 */
package app.graphics;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import app.util.StringHelpers;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

public final class PanelAccessibilityDelegate extends View.AccessibilityDelegate
{
    public final VolumeExpandDialog panel;
    
    public PanelAccessibilityDelegate(final VolumeExpandDialog panel) {
        super();
        this.panel = panel;
    }
    
    @Override
    public final boolean onRequestSendAccessibilityEvent(final ViewGroup viewGroup, final View view, final AccessibilityEvent accessibilityEvent) {
        // The report runs before the default handling, so the action handler sees the event even
        // when the superclass refuses to forward it.
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEND_ACCESSIBILITY_EVENT), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panel.actionHandler, true);
        // Whether the event keeps propagating is decided entirely by the default implementation.
        return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
}

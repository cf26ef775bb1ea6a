/*
 * Intercepts accessibility events that children of the sub-screen volume panel ask to send. For
 * each one it first dispatches an ACTION_SEND_ACCESSIBILITY_EVENT action with FROM_OUTSIDE set to
 * true, through StringHelpers.setBooleanStateAndReport on the panel's StoreInteractor, and then
 * lets the platform handle the event as usual.
 */
package app.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import app.util.StringHelpers;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;

import views.StoreInteractor;

public final class PanelAccessibilityDelegate extends View.AccessibilityDelegate {
    public final SubFullLayoutVolumePanelView panelView;

    public PanelAccessibilityDelegate(SubFullLayoutVolumePanelView subFullLayoutVolumePanelView) {
        this.panelView = subFullLayoutVolumePanelView;
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        StoreInteractor storeInteractor = this.panelView.storeInteractor;
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEND_ACCESSIBILITY_EVENT), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, true);
        // The base call alone decides whether the event continues up the view hierarchy, so the
        // report above never blocks it.
        return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
}

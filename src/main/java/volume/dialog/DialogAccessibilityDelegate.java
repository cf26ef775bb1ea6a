/*
 * An accessibility delegate for the dialog's decor view. Whenever a child asks to send an
 * accessibility event, it first reports an ACTION_SEND_ACCESSIBILITY_EVENT panel action flagged
 * FROM_OUTSIDE through the dialog's actionObserver. It then returns whatever the default handling
 * decides.
 */
package volume.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

import app.util.StringHelpers;
import views.StoreInteractor;

public final class DialogAccessibilityDelegate extends View.AccessibilityDelegate {

    public final RaltaTixDialog dialog;

    public DialogAccessibilityDelegate(RaltaTixDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup group, View view, AccessibilityEvent event) {
        StoreInteractor actionObserver = this.dialog.actionObserver;
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_SEND_ACCESSIBILITY_EVENT), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, actionObserver, true);
        return super.onRequestSendAccessibilityEvent(group, view, event);
    }
}

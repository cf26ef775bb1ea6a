/*
 * Handles clicks on the arrow buttons of a DualBlurPanel. Each click reports an arrow-clicked
 * action to the panel's store interactor, with FROM_OUTSIDE set to true.
 */
package app.volume.handlers;

import android.view.View;

import app.util.StringHelpers;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

public final class ArrowClickListener implements View.OnClickListener {
    public final int direction;
    public final DualBlurPanel panel;

    public ArrowClickListener(DualBlurPanel dualBlurPanel, int direction) {
        this.direction = direction;
        this.panel = dualBlurPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int direction = this.direction;
        DualBlurPanel dualBlurPanel = this.panel;
        // Only direction 0 reports a left click; 1 or any other int falls to the default branch
        // and reports a right click.
        switch (direction) {
            case 0:
                StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ARROW_LEFT_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, dualBlurPanel.storeInteractor, true);
                return;
            default:
                StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_ARROW_RIGHT_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, dualBlurPanel.storeInteractor, true);
                return;
        }
    }
}

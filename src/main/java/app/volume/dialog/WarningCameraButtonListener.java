/*
 * Handles clicks on the two buttons of VolumeWarningPresentation, turning the button index and the
 * dialog's warning type into a panel action. Each action is built with FROM_OUTSIDE set to true
 * and handed, with the dialog's actionHandler, to StringHelpers.setBooleanStateAndReport.
 */
package app.volume.dialog;

import android.view.View;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

import app.util.StringHelpers;
import views.StoreInteractor;

public final class WarningCameraButtonListener implements View.OnClickListener {
    // 0 for the negative button, anything else for the positive button
    public final int which;
    /**
     * Read on each click for its actionHandler and warningType, so the listener holds no state of
     * its own beyond the index.
     */
    public final VolumeWarningPresentation presentation;

    public WarningCameraButtonListener(VolumeWarningPresentation volumeWarningPresentation, int which) {
        this.which = which;
        this.presentation = volumeWarningPresentation;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the negative path; 1 or any other value is treated as the positive
        // button.
        switch (this.which) {
            case 0:
                StoreInteractor storeInteractor = this.presentation.actionHandler;
                WarningType warningType = this.presentation.warningType;
                // On the negative path, the safety warning sends its cancel action and the limiter
                // sends its own; the CSD warning sends nothing, since its negative button is
                // hidden.
                if (warningType == WarningType.DEFAULT_SAFETY_VOLUME_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false);
                    return;
                } else if (warningType == WarningType.MEDIA_VOLUME_LIMITER_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false);
                    return;
                } else {
                    return;
                }
            default:
                StoreInteractor storeInteractor2 = this.presentation.actionHandler;
                WarningType warningType2 = this.presentation.warningType;
                // On the positive path, safety sends OK, the limiter sends its settings action and
                // CSD sends its OK; the presentation dismisses or shows its toast on the matching
                // states.
                if (warningType2 == WarningType.DEFAULT_SAFETY_VOLUME_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor2, false);
                    return;
                } else if (warningType2 == WarningType.MEDIA_VOLUME_LIMITER_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor2, false);
                    return;
                } else if (warningType2 == WarningType.VOLUME_CSD_100_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor2, false);
                    return;
                } else {
                    return;
                }
        }
    }
}

/*
 * Click listener for VolumeWarningPresentation buttons that maps the button index and warning type
 * to a panel action, built with FROM_OUTSIDE set to true and passed with the dialog's
 * actionHandler to StringHelpers.setBooleanStateAndReport. It covers the safety and limiter
 * warnings. For VOLUME_CSD_100_WARNING neither button sends anything, unlike
 * WarningCameraButtonListener, whose positive path sends the CSD OK action.
 */
package app.volume.dialog;

import android.view.View;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

import app.util.StringHelpers;
import views.StoreInteractor;

/**
 * Same dispatch as WarningCameraButtonListener, bound to VolumeWarningPresentation and its
 * WarningType.
 */
public final class WarningDialogButtonListener implements View.OnClickListener {
    // 0 for the negative button, anything else for the positive button
    public final int which;
    /**
     * Supplies actionHandler and warningType, which are read fresh on each click.
     */
    public final VolumeWarningPresentation presentation;

    public WarningDialogButtonListener(VolumeWarningPresentation altWarningPresentation, int which) {
        this.which = which;
        this.presentation = altWarningPresentation;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 is the negative button; every other value takes the positive path.
        switch (this.which) {
            case 0:
                StoreInteractor storeInteractor = this.presentation.actionHandler;
                WarningType altWarningType = this.presentation.warningType;
                // On the negative path, the safety warning dispatches its cancel action and the
                // limiter its own; other types return without dispatching.
                if (altWarningType == WarningType.DEFAULT_SAFETY_VOLUME_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false);
                    return;
                } else if (altWarningType == WarningType.MEDIA_VOLUME_LIMITER_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false);
                    return;
                } else {
                    return;
                }
            default:
                StoreInteractor storeInteractor2 = this.presentation.actionHandler;
                WarningType altWarningType2 = this.presentation.warningType;
                // On the positive path, safety dispatches OK and the limiter its settings action,
                // which the presentation answers by showing its toast text instead of dismissing.
                if (altWarningType2 == WarningType.DEFAULT_SAFETY_VOLUME_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor2, false);
                    return;
                } else if (altWarningType2 == WarningType.MEDIA_VOLUME_LIMITER_WARNING) {
                    StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor2, false);
                    return;
                } else {
                    return;
                }
        }
    }
}

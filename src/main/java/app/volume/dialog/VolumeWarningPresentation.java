/*
 * Shows a full-screen black warning dialog on a given display for one of three volume warnings,
 * with the message and positive-button text chosen by warning type. Button clicks go to
 * WarningCameraButtonListener instances, which dispatch actions through the shared actionHandler.
 * As a VolumeObserver, it receives panel states in onChanged and either dismisses itself or swaps
 * the dialog for a toast text. Dismissing reports a type-specific dismiss action and then
 * unsubscribes the handler.
 */
package app.volume.dialog;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import views.StoreInteractor;
import sem.SemLayoutParams;

/**
 * Presentation class for warning dialog shown on Cover Screen.
 */
public final class VolumeWarningPresentation extends Presentation implements VolumeObserver {
    /**
     * Shared with both button listeners, which dispatch their click actions through it; dismiss
     * unsubscribes it.
     */
    public final StoreInteractor actionHandler;
    /**
     * Fixed at construction; it decides the texts, whether the negative button shows, and which
     * actions clicks and dismiss send.
     */
    public final WarningType warningType;

    public VolumeWarningPresentation(Context context, Display display, WarningType warningType) {
        super(context, display, R.style.Theme_SystemUI_Dialog_VolumeWarningDialog);
        this.actionHandler = new StoreInteractor(this, null);
        this.warningType = warningType;
        // The flag, type and timeout edits below take effect only when written back through
        // setAttributes.
        Window window = getWindow();
        setContentView(R.layout.volume_warning_camera_view_dialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= 0x220700;
        attributes.type = 2037;
        SemLayoutParams.addPrivateFlags(attributes, 16);
        SemLayoutParams.setScreenTimeout(attributes, 6000L);
        SemLayoutParams.setScreenDimDuration(attributes, 0L);
        attributes.setTitle("VolumeWarningCameraViewPresentation");
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // A match-parent layout plus the black background makes the dialog cover the whole
        // display.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The CSD warning offers only an OK button, so its negative button is hidden; its click
        // listener is still attached below.
        if (warningType == WarningType.VOLUME_CSD_100_WARNING) {
            Button negativeButton = findViewById(R.id.negative_button);
            negativeButton.setVisibility(View.GONE);
        }

        TextView volume_warning_camera_view_dialog_text_view = findViewById(R.id.volume_warning_camera_view_dialog_text_view);
        TextView positive_button = findViewById(R.id.positive_button);
        // Each type sets its own message and positive label; the negative button keeps the text
        // from the layout.
        switch (warningType) {
            case DEFAULT_SAFETY_VOLUME_WARNING:
                volume_warning_camera_view_dialog_text_view.setText(context.getResources().getString(R.string.volume_safety_warning_text_for_cover));
                positive_button.setText(context.getResources().getString(R.string.volume_safety_warning_increase_button));
                break;
            case MEDIA_VOLUME_LIMITER_WARNING:
                volume_warning_camera_view_dialog_text_view.setText(context.getResources().getString(R.string.volume_limiter_warning_text_for_cover));
                positive_button.setText(context.getResources().getString(R.string.volume_limiter_button_settings));
                break;
            case VOLUME_CSD_100_WARNING:
                volume_warning_camera_view_dialog_text_view.setText(context.getResources().getString(R.string.tw_volume_csd_100_warning));
                positive_button.setText(context.getResources().getString(R.string.ok));
                break;
        }

        // Index 0 marks the negative button and 1 the positive one, matching how
        // WarningCameraButtonListener branches.
        Button negativeButton2 = findViewById(R.id.negative_button);
        negativeButton2.setOnClickListener(new WarningCameraButtonListener(this, 0));

        Button positiveButton2 = findViewById(R.id.positive_button);
        positiveButton2.setOnClickListener(new WarningCameraButtonListener(this, 1));
    }

    @Override
    public final void dismiss() {
        // The window closes first; the matching dismiss action is then dispatched with true as its
        // second argument.
        super.dismiss();
        if (this.warningType == WarningType.DEFAULT_SAFETY_VOLUME_WARNING) {
            this.actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_SAFETY_WARNING_DIALOG).build(), true);
        } else if (this.warningType == WarningType.MEDIA_VOLUME_LIMITER_WARNING) {
            this.actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_LIMITER_DIALOG).build(), true);

        } else if (this.warningType == WarningType.VOLUME_CSD_100_WARNING) {
            this.actionHandler.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_CSD_100_WARNING_DIALOG).build(), true);

        }
        StoreInteractor storeInteractor = this.actionHandler;
        // The handler is unsubscribed only after the dismiss action has been dispatched through
        // it.
        storeInteractor.unsubscribe();
    }

    @Override
    public final void onChanged(Object state) {
        // The state is cast to VolumePanelState, so any other object throws ClassCastException;
        // unlisted state types are ignored.
        switch (((VolumePanelState) state).getStateType()) {
            case STATE_DISMISS:
            case STATE_COVER_STATE_CHANGED:
            case STATE_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED:
            case STATE_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED:
            case STATE_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED:
            case STATE_VOLUME_SAFETY_WARNING_DIALOG_FLAG_DISMISS:
            case STATE_VOLUME_CSD_100_WARNING_DIALOG_FLAG_DISMISS:
            case STATE_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED:
                // Every close-type state, whichever button or flag caused it, ends in dismiss,
                // which also reports the dismiss action.
                dismiss();
                return;
            case STATE_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED:
                // For the limiter settings click, the dialog stays open: its button container is
                // hidden and the toast text is shown in its place on a newly set background.
                View findViewById = findViewById(R.id.volume_warning_camera_view_dialog_view_container);
                TextView textView = findViewById(R.id.volume_warning_camera_view_toast_text_view);
                findViewById.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
                return;
            default:
                return;
        }
    }
}

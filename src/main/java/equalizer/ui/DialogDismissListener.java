/*
 * When the dialog is dismissed while the status view is visible, the view is hidden and the
 * positive button's label is reset to dismissLabel; if the view is already hidden, nothing
 * changes.
 */
package equalizer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final TextView statusView;
    public final String dismissLabel;

    public DialogDismissListener(TextView statusView, String dismissLabel) {
        this.statusView = statusView;
        this.dismissLabel = dismissLabel;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        TextView textView = this.statusView;
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
            ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setText(this.dismissLabel);
        }
    }
}

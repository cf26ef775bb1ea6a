/*
 * Wires up the save-preset dialog once it is shown: the name field takes focus, and both buttons
 * get listeners that share this object's views and label. Setting listeners directly on the
 * buttons replaces the dialog's own button handling, which would dismiss it on every click. This
 * lets the save button keep the dialog open to show a duplicate-name warning. The negative button
 * becomes DialogButtonClickListener mode 0, which does the cancel work.
 */
package equalizer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final EqualizerPanel owner;
    public final EditText nameInput;
    public final TextView errorView;
    public final String saveLabel;
    public final TextView hintView;
    public final View inputAnchor;

    public DialogShowListener(EqualizerPanel equalizerPanel, EditText editText, TextView textView, String saveLabel, TextView hintView, View view) {
        this.owner = equalizerPanel;
        this.nameInput = editText;
        this.errorView = textView;
        this.saveLabel = saveLabel;
        this.hintView = hintView;
        this.inputAnchor = view;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // AlertDialog buttons can be fetched only once the dialog has been created, which is why
        // this is done in onShow.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        EditText editText = this.nameInput;
        editText.requestFocus();
        button.setOnClickListener(new PresetSaveClickListener(this, dialogInterface, button, button2));
        button2.setOnClickListener(new DialogButtonClickListener(0, this, dialogInterface));
    }
}

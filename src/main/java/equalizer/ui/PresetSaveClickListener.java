/*
 * Handles the save button of the preset dialog. It checks the typed name, warns once when the name
 * is a duplicate, and otherwise hides the dialog's inputs and the soft keyboard and starts a
 * SaveEqualizerTask with the name. All views, the owner panel and the warning label come from the
 * DialogShowListener that created it.
 */
package equalizer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;

public final class PresetSaveClickListener implements View.OnClickListener {
    public final Button cancelButton;
    public final DialogInterface dialog;
    public final DialogShowListener dialogState;
    public final Button saveButton;

    public PresetSaveClickListener(DialogShowListener dialogShowListener, DialogInterface dialogInterface, Button button, Button button2) {
        this.dialogState = dialogShowListener;
        this.dialog = dialogInterface;
        this.saveButton = button;
        this.cancelButton = button2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogShowListener dialogShowListener = this.dialogState;
        TextView textView = dialogShowListener.errorView;
        EqualizerPanel equalizerPanel = dialogShowListener.owner;
        EditText editText = dialogShowListener.nameInput;
        // The name is trimmed and lower-cased before any check, so " Rock " is both checked and
        // saved as "rock".
        String trim = editText.getText().toString().trim().toLowerCase();
        // A blank name, including one made only of spaces, shows a toast and leaves the dialog as
        // it was.
        if (trim.length() == 0) {
            Toast.makeText(equalizerPanel.context, R.string.eq_preset_file_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // First click on an existing name only shows the warning; a second click saves anyway
        if (EqualizerPanel.hasPresetNamed(equalizerPanel, trim) && !textView.isShown()) {
            textView.setVisibility(View.VISIBLE);
            ((AlertDialog) this.dialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(dialogShowListener.saveLabel);
        } else {
            // The controls are hidden, but the dialog itself is not dismissed here.
            dialogShowListener.hintView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            this.saveButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            ((InputMethodManager) equalizerPanel.context.getSystemService("input_method")).hideSoftInputFromWindow(dialogShowListener.inputAnchor.getWindowToken(), 0);
            // The cleaned name is the only argument the task receives.
            new SaveEqualizerTask(equalizerPanel).execute(trim);
        }
    }
}

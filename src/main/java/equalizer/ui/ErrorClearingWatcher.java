/*
 * Watches the preset name field while the duplicate-name error is visible. As soon as the text no
 * longer matches an existing preset, it hides the error and sets the dialog's positive button back
 * to okLabel. While the error is hidden, no lookup is done.
 */
package equalizer.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class ErrorClearingWatcher implements TextWatcher {
    public final EqualizerPanel owner;
    public final TextView errorView;
    public final String okLabel;

    public ErrorClearingWatcher(EqualizerPanel equalizerPanel, TextView textView, String okLabel) {
        this.owner = equalizerPanel;
        this.errorView = textView;
        this.okLabel = okLabel;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        TextView textView = this.errorView;
        if (textView.getVisibility() == View.VISIBLE) {
            // The text is checked exactly as typed, whereas the save listener trims and
            // lower-cases it before its own check.
            String name = s.toString();
            EqualizerPanel equalizerPanel = this.owner;
            if (!EqualizerPanel.hasPresetNamed(equalizerPanel, name)) {
                textView.setVisibility(View.GONE);
                equalizerPanel.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(this.okLabel);
            }
        }
    }
}

/*
 * Clears the fragment's saveDialog field when the naming dialog is dismissed, so the next Save tap
 * in CreateVoiceChangerFragment builds a new dialog.
 */
package app.pattern;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CreateVoiceChangerFragment fragment;

    public DialogDismissListener(CreateVoiceChangerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        fragment.saveDialog = null;
    }
}

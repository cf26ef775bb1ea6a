/*
 * After each edit, compares the name typed in the save dialog against every stored voice changer
 * item. On a clash with a custom item it shows the warning and disables Save; otherwise it hides
 * the warning and enables Save. fragment.prefs, warningText and saveButton must all be set before
 * the first edit.
 */
package app.pattern;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Vector;

public final class NameTextWatcher implements TextWatcher {
    public final CreateVoiceChangerFragment fragment;

    public NameTextWatcher(CreateVoiceChangerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        CreateVoiceChangerFragment fragment = this.fragment;
        // A custom effect with the same name already exists: warn and block saving.
        for (VcItem item : (Vector<VcItem>) fragment.prefs.getAllVcItems()) {
            // Matching is exact and case-sensitive, and built-in items with the same name do not
            // block saving.
            if (item.name.equals(text) && "%%VC_CUSTOM_ITEM%%".equals(item.type)) {
                fragment.warningText.setVisibility(View.VISIBLE);
                fragment.saveButton.setEnabled(false);
                return;
            }
        }
        // With no clash, the warning is hidden with INVISIBLE and Save is re-enabled, which undoes
        // any earlier block.
        fragment.warningText.setVisibility(View.INVISIBLE);
        fragment.saveButton.setEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

/*
 * Text watcher that flips its public toggled flag after every text change and ignores the other
 * two callbacks; starting from false, the flag is true after an odd number of changes and false
 * after an even number.
 */
package equalizer.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class ToggleTextWatcher implements TextWatcher {
    public boolean toggled;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        if (this.toggled) {
            this.toggled = false;
        } else {
            this.toggled = true;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

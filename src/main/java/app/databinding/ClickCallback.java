package app.databinding;

import android.view.View;

/**
 * Receives the clicks a panel row binding routes through DispatchClickListener kind 1.
 */
public interface ClickCallback {
    void onClick(View view);
}

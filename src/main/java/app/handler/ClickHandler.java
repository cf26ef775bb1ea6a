package app.handler;

import android.view.View;

/**
 * Receives the clicks a binding routes through DispatchClickListener kind 5.
 */
public interface ClickHandler {
    void onClick(View view);
}

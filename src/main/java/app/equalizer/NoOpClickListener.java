/*
 * Click listener that does nothing; it is attached to every volume seek bar, so clicks on the bar
 * have no effect.
 */
package app.equalizer;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final void onClick(View view) {
    }
}

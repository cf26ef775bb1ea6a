package app.toolbar.action;

import android.view.View;

/**
 * Shows one of the two output path buttons: hides the first and shows the second, so the toolbar
 * offers the path the sound is not on.
 */
public final class PathButtonSwap implements Runnable {
    public final View hidden;
    public final View shown;

    public PathButtonSwap(View hidden, View shown) {
        this.hidden = hidden;
        this.shown = shown;
    }

    @Override
    public void run() {
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
    }
}

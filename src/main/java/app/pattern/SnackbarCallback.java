/*
 * Removes the snackbar's host view from the window through the holder's WindowManager once the
 * snackbar is dismissed; showing it adds nothing to the base behaviour.
 */
package app.pattern;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarCallback extends Snackbar.Callback {
    public final SnackbarHolder host;
    public final SnackbarHostView view;

    public SnackbarCallback(SnackbarHolder snackbarHolder, SnackbarHostView snackbarHostView) {
        super();
        this.host = snackbarHolder;
        this.view = snackbarHostView;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        View view = this.view;
        // The parent check skips removal when the view is no longer attached to a window.
        if (view.getParent() != null) {
            this.host.windowManager.removeView(view);
        }
    }

    @Override
    public final void onShown(Snackbar snackbar) {
        super.onShown(snackbar);
    }
}

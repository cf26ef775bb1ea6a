/*
 * A frame view that shows its own snackbar once attached to a window. On attach it builds the
 * snackbar on a themed wrapper of the holder's context, anchored to this view and carrying the
 * holder's message. It then registers a SnackbarCallback that removes the view after dismissal,
 * adds the holder's action when one is set, and shows the snackbar. A new snackbar is built on
 * each attach.
 */
package app.pattern;

import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.soundassistant.R;

import property.constants.JsonOptions;

import sem.SeslSnackbar;

public final class SnackbarHostView extends FrameLayout {
    public final SnackbarHolder host;

    public SnackbarHostView(SnackbarHolder snackbarHolder, ContextThemeWrapper contextThemeWrapper) {
        super(contextThemeWrapper);
        this.host = snackbarHolder;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        SnackbarHolder snackbarHolder = this.host;
        Snackbar seslMake = SeslSnackbar.make(new ContextThemeWrapper(snackbarHolder.context, R.style.SnackbarWrapperTheme), this, snackbarHolder.message, 0, 0, (Integer) 0);
        seslMake.addCallback(new SnackbarCallback(snackbarHolder, this));
        JsonOptions jsonOptions = snackbarHolder.action;
        // Without an action, the snackbar shows the message alone.
        if (jsonOptions != null) {
            seslMake.setAction((CharSequence) jsonOptions.first, (androidx.picker.features.composable.SharedClickListener) jsonOptions.second);
        }
        seslMake.show();
    }
}

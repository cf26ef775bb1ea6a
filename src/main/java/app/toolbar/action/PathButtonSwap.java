package app.toolbar.action;

import android.view.View;

import java.lang.ref.WeakReference;

import androidx.constraintlayout.helper.widget.SharedRunnable;

/**
 * Shows one of the two output path buttons: hides the first and fades in the second (the holder's
 * case 18), so the toolbar offers the path the sound is not on.
 */
public final class PathButtonSwap implements Runnable {
    public final WeakReference<View> hideViewRef;
    public final WeakReference<View> showViewRef;

    public PathButtonSwap(View hidden, View shown) {
        this.hideViewRef = new WeakReference<>(hidden);
        this.showViewRef = new WeakReference<>(shown);
    }

    @Override
    public void run() {
        new SharedRunnable(18, this).run();
    }
}

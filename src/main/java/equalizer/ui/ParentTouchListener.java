/*
 * Touch listener that swallows every touch in mode 0. In any other mode it stops the parent from
 * intercepting the gesture from finger down until finger up, and at finger up it performs a click
 * and lets the parent intercept again.
 */
package equalizer.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ParentTouchListener implements View.OnTouchListener {
    public final int mode;

    public ParentTouchListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                // Masking with 255 keeps only the action code and drops the pointer-index bits;
                // secondary-finger down and up produce other codes and are ignored here.
                int maskedAction = event.getAction() & 255;
                if (maskedAction != 0) {
                    if (maskedAction == 1) {
                        view.performClick();
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the view's own touch handling still receive the event.
                return false;
        }
    }
}

/*
 * Generic motion listener that consumes every generic motion event, such as hover or scroll, on
 * its view, returning true in every mode.
 */
package equalizer.ui;

import android.view.MotionEvent;
import android.view.View;

public final class GenericMotionConsumer implements View.OnGenericMotionListener {
    public final int mode;

    public GenericMotionConsumer(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnGenericMotionListener
    public final boolean onGenericMotion(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}

package androidx.picker.features.composable.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Merged touch listener holder; caseIndex selects the body and owner is the object it works on.
 */
public final class a_2 implements View.OnTouchListener {
    public final int caseIndex;
    public final Object owner;

    public a_2(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (caseIndex) {
            case 10: {
                // Volume theme preset image: shrinks a little while pressed. The touch is not
                // consumed, so the click still reaches the image.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                        break;
                    default:
                        break;
                }
                return false;
            }
            default:
                return false;
        }
    }
}

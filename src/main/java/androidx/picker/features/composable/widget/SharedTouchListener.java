package androidx.picker.features.composable.widget;

import android.view.MotionEvent;
import android.view.View;

import app.volume.ui.RaltaTixCustomFragment;

/**
 * Merged touch listener holder; caseIndex selects the body and owner is the object it works on.
 */
public final class SharedTouchListener implements View.OnTouchListener {
    public final int caseIndex;
    public final Object owner;

    public SharedTouchListener(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (caseIndex) {
            case 1: {
                // Seek bar of the panel editor's preview: in move mode (seekState 2) a drag moves
                // the panel's frame up or down inside the preview; on release its height is stored
                // in screen pixels and SystemUI is told.
                RaltaTixCustomFragment fragment = (RaltaTixCustomFragment) owner;
                if (fragment.seekState != 2) {
                    return false;
                }
                View frame = fragment.borderFrame;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        fragment.dragOffset = frame.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        frame.setY(Math.max(0f, Math.min(event.getRawY() + fragment.dragOffset, fragment.previewHeight - frame.getHeight())));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        fragment.savedLayoutIndex = (int) (frame.getY() / fragment.previewScale);
                        fragment.settingsStore.setYLocation(fragment.savedLayoutIndex);
                        fragment.broadcastSetting("key_raltatix_y_location", false);
                        break;
                    default:
                        break;
                }
                return true;
            }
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

/*
 * Touch listener whose behaviour is chosen by an int code passed at construction. Whatever the
 * code, onTouch only reads a static field or does nothing, then reports the event as handled, so
 * views using it never pass touches on.
 */
package app.graphics;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelExpandView;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;
import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;

import volume.dialog.RaltaTixDialog;

public final class VolumeTouchListener implements View.OnTouchListener
{
    public final int kind;
    
    public VolumeTouchListener(final int kind) {
        this.kind = kind;
    }
    
    // Consumes every touch; each case only reads a static field of the owning class.
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Codes 0 to 4 map to fixed cases; anything else runs the default, which reads from
        // SubDisplayVolumeRowView rather than the class StateReadRunnable uses.
        switch (kind) {
            case 0: {
                boolean enabled = VolumeExpandDialog.ENABLED;
                return true;
            }
            case 1: {
                boolean debug = RaltaTixDialog.DEBUG;
                return true;
            }
            // Cases 2 and 3 break out of the switch and reach the final return true.
            case 2:
                break;
            case 3: {
                int value = SubFullLayoutVolumePanelExpandView.DEFAULT_VALUE;
                break;
            }
            case 4: {
                int value = SubFullLayoutVolumePanelView.DEFAULT_VALUE;
                return true;
            }
            default: {
                int value = SubDisplayVolumeRowView.DEFAULT_VALUE;
                return true;
            }
        }
        // Handles the two breaking cases, so every code returns true.
        return true;
    }
}

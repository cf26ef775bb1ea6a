/*
 * Wraps one of six fixed behaviours, picked by an int code, as a Runnable. Every behaviour only
 * reads a static field or does nothing, so running it has no visible effect beyond touching the
 * owning class.
 */
package app.graphics;

import volume.dialog.RaltaTixDialog;
import app.volume.handlers.DualBlurPanel;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelExpandView;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;

public final class StateReadRunnable implements Runnable
{
    public final int kind;
    
    public StateReadRunnable(final int kind) {
        this.kind = kind;
    }
    
    // Each case only reads a static field of the owning class; nothing else is done.
    @Override
    public final void run() {
        // Codes 0 to 4 map to fixed cases; any other value, including negatives, runs the default.
        switch (kind) {
            case 0: {
                boolean enabled = VolumeExpandDialog.ENABLED;
                return;
            }
            case 1: {
                boolean debug = RaltaTixDialog.DEBUG;
                return;
            }
            // Code 2 reads nothing. Cases 2 and 3 break instead of returning, which ends run() the
            // same way.
            case 2:
                break;
            case 3: {
                int value = SubFullLayoutVolumePanelExpandView.DEFAULT_VALUE;
                break;
            }
            case 4: {
                int value = SubFullLayoutVolumePanelView.DEFAULT_VALUE;
                return;
            }
            default: {
                int value = DualBlurPanel.DEFAULT_VALUE;
                return;
            }
        }
    }
}

/*
 * Computes the screen point an anchor view should be measured from, as an int[2] of x then y. The
 * constructor stores an untyped anchor and a type code, and get() uses the code to decide which
 * concrete class to cast the anchor to and which inner view to measure. The anchor and code must
 * agree: a mismatched pair fails with ClassCastException at get() time, not at construction.
 */
package app.graphics;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import volume.dialog.RaltaTixDialog;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelExpandView;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;

import java.util.function.Supplier;

public final class AnchorLocationSupplier implements Supplier
{
    /**
     * Selects the branch in get(): 0 to 3 pick a fixed class, and any other value falls to the
     * default branch.
     */
    public final int type;
    /**
     * Held as KeyEvent.Callback only so that dialogs and views fit one field; get() casts it back.
     */
    public final KeyEvent.Callback anchor;
    
    public AnchorLocationSupplier(final KeyEvent.Callback anchor, final int type) {
        this.type = type;
        this.anchor = anchor;
    }
    
    // Returns the on-screen location of the anchor view, shifted by a small margin.
    @Override
    public final Object get() {
        int type = this.type;
        KeyEvent.Callback anchor = this.anchor;
        // Each call allocates a new array, so callers may keep or modify the result.
        switch (type) {
            case 0: {
                VolumeExpandDialog dialog = (VolumeExpandDialog) anchor;
                int[] location = new int[2];
                dialog.contentsView.getLocationOnScreen(location);
                // The margin is computed in double and the whole sum is truncated toward zero:
                // x=101, width=100 gives 101-2.5=98.5, stored as 98.
                location[0] = (int) (location[0] - dialog.contentsView.getWidth() * 0.025);
                location[1] = (int) (location[1] - dialog.contentsView.getHeight() * 0.025);
                return location;
            }
            case 1: {
                RaltaTixDialog dialog = (RaltaTixDialog) anchor;
                int[] location = new int[2];
                dialog.contentsView.getLocationOnScreen(location);
                location[0] = (int) (location[0] - dialog.contentsView.getWidth() * 0.025);
                location[1] = (int) (location[1] - dialog.contentsView.getHeight() * 0.025);
                return location;
            }
            case 2: {
                View view = (ImageView) anchor;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                location[0] = (int) (location[0] - view.getWidth() * 0.025);
                location[1] = (int) (location[1] - view.getHeight() * 0.025);
                return location;
            }
            case 3: {
                SubFullLayoutVolumePanelExpandView view = (SubFullLayoutVolumePanelExpandView) anchor;
                int[] location = new int[2];
                view.panelView.getLocationOnScreen(location);
                // Unlike cases 0 to 2, the margin is truncated before subtracting: x=101,
                // width=100 gives 101-(int)2.5=101-2=99, one pixel more than case 0 for the same
                // input.
                location[0] -= (int) (view.panelView.getWidth() * 0.025);
                location[1] -= (int) (view.panelView.getHeight() * 0.025);
                return location;
            }
            // Reached for every type not matched above, so an unexpected code is cast to
            // SubFullLayoutVolumePanelView.
            default: {
                SubFullLayoutVolumePanelView view = (SubFullLayoutVolumePanelView) anchor;
                int[] location = new int[2];
                view.panelView.getLocationOnScreen(location);
                if (view.expanded) {
                    // When expanded, the margin doubles to 5% of the panel size, truncated before
                    // subtracting.
                    location[0] -= (int) (view.panelView.getWidth() * 0.05);
                    location[1] -= (int) (view.panelView.getHeight() * 0.05);
                } else {
                    // When collapsed, x moves left by the full width of the dialog's decor view
                    // and y is left unchanged.
                    location[0] -= view.dialog.getWindow().getDecorView().getWidth();
                }
                return location;
            }
        }
    }
}

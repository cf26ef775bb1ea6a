/*
 * Predicate over volume panel rows that keeps those whose stream type equals the stream type of
 * one subscreen row view. It is built with that view and a mode value, then handed to whatever
 * filters a row collection.
 */
package app.animation;

import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeRowView;

import java.util.function.Predicate;

public final class RowStreamFilter implements Predicate {

    /**
     * Selects a branch in test, but modes 0 to 5 and every other value end in the same stream-type
     * equality check, so the result never depends on it.
     */
    public final int mode;
    public final SubFullLayoutVolumeRowView rowView;

    public RowStreamFilter(SubFullLayoutVolumeRowView rowView, int mode) {
        this.mode = mode;
        this.rowView = rowView;
    }

    @Override
    public final boolean test(Object obj) {
        boolean matches;
        SubFullLayoutVolumeRowView rowView;
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                rowView = this.rowView;
                int unusedIndex = SubFullLayoutVolumeRowView.initialIndex;
                // Calling getClass() on the view makes a null rowView fail here with
                // NullPointerException before any comparison.
                rowView.getClass();
                // The argument must be a VolumePanelRow or the cast throws ClassCastException. For
                // example, a row of stream 3 tested against a view of stream 3 gives true, and
                // against a view of stream 2 gives false.
                if (((VolumePanelRow) obj).getStreamType() != rowView.getStreamType())
                    matches = false;
                else
                    matches = true;
                break;
            default:
                rowView = this.rowView;
                int unusedDefaultIndex = SubFullLayoutVolumeRowView.initialIndex;
                rowView.getClass();
                if (((VolumePanelRow) obj).getStreamType() == rowView.getStreamType())
                    return true;
                else
                    return false;
        }
        return matches;
    }
}

/*
 * A predicate that accepts a VolumePanelRow whose stream type equals the one given at
 * construction. All four mode branches apply the same comparison, so the result never depends on
 * the mode.
 */
package app.animation;

import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;
import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;

import java.util.function.Predicate;

public final class StreamTypeFilter implements Predicate {
    public final int mode;
    public final int streamType;

    /**
     * The arguments come as stream type first and mode second, the reverse of the field order, so
     * new StreamTypeFilter(3, 0) matches stream 3.
     */
    public StreamTypeFilter(int i, int i2) {
        this.mode = i2;
        this.streamType = i;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.streamType;
        // Any object that is not a row throws ClassCastException here, before the mode is looked
        // at.
        VolumePanelRow volumePanelRow = (VolumePanelRow) obj;
        switch (this.mode) {
            case 0: {
                int value = SubFullLayoutVolumePanelView.expandIcon;
                return volumePanelRow.getStreamType() == i;
            }
            case 1: {
                int value = SubFullLayoutVolumePanelView.expandIcon;
                return volumePanelRow.getStreamType() == i;
            }
            case 2: {
                int value = SubFullLayoutVolumePanelView.expandIcon;
                return volumePanelRow.getStreamType() == i;
            }
            default: {
                int value = SubLargeDisplayVolumeRowView.DEFAULT_VALUE;
                return volumePanelRow.getStreamType() == i;
            }
        }
    }
}

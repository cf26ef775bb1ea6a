package rows;

import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;

import java.util.function.Predicate;

/**
 * Accepts the panel rows of the large sub-display row view's stream. Every kind (0 to 2) makes the
 * same test; the kind only tells which of the row view's updates uses it.
 */
public final class RowFilter implements Predicate {
    public final SubLargeDisplayVolumeRowView rowView;
    public final int kind;

    public RowFilter(SubLargeDisplayVolumeRowView rowView, int kind) {
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((VolumePanelRow) obj).getStreamType() == this.rowView.stream;
    }
}

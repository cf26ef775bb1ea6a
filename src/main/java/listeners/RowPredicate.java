package listeners;

import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;

import java.util.function.Predicate;

/**
 * Accepts the panel rows of the sub-display row view's stream. Every kind (0 to 3) makes the same
 * test; the kind only tells which of the row view's updates uses it.
 */
public final class RowPredicate implements Predicate {
    public final SubDisplayVolumeRowView rowView;
    public final int kind;

    public RowPredicate(SubDisplayVolumeRowView rowView, int kind) {
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((VolumePanelRow) obj).getStreamType() == this.rowView.streamType;
    }
}

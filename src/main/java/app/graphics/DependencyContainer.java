package app.graphics;

import com.samsung.systemui.splugins.volume.VolumePanelRow;

import java.util.function.Predicate;

/**
 * Row filter of the expanded volume dialog: kind 0 for the stream rows it lays out, 1 for the
 * extra rows counted with the app volumes. Both keep the rows the panel shows: visible ones and
 * the dialog's active stream.
 */
public final class DependencyContainer implements Predicate {

    public final VolumeExpandDialog dialog;
    public final int kind;

    public DependencyContainer(VolumeExpandDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        VolumePanelRow row = (VolumePanelRow) obj;
        return row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)
                || row.getStreamType() == dialog.lastActiveStream;
    }
}

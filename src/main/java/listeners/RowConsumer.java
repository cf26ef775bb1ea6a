package listeners;

import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;

import java.util.function.Consumer;

/**
 * Merged row consumer of the sub-display row view; kind selects the body. 0: moves the slider to
 * the row's level. 1: takes the row's ear-protect level.
 */
public final class RowConsumer implements Consumer {
    public final SubDisplayVolumeRowView rowView;
    public final int kind;

    public RowConsumer(SubDisplayVolumeRowView rowView, int kind) {
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        VolumePanelRow row = (VolumePanelRow) obj;
        switch (this.kind) {
            case 0:
                SubDisplayVolumeRowView.updateProgress(this.rowView, row);
                return;
            default:
                this.rowView.updateEarProtectLevel(row);
                return;
        }
    }
}

package rows;

import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.function.Consumer;

import labels.ProgressTextVisibility;

/**
 * Merged row consumer of the large sub-display row view; kind selects the body. 0: refreshes the
 * header label, setting it only when the text changed so a running marquee is not restarted.
 * 1: describes the icon for the row, with or without a vibrator.
 */
public final class RowConsumer implements Consumer {
    public final SubLargeDisplayVolumeRowView rowView;
    public final VolumePanelState state;
    public final int kind;

    public RowConsumer(SubLargeDisplayVolumeRowView rowView, VolumePanelState state, int kind) {
        this.rowView = rowView;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        VolumePanelRow row = (VolumePanelRow) obj;
        SubLargeDisplayVolumeRowView rowView = this.rowView;
        switch (this.kind) {
            case 0:
                String label = ProgressTextVisibility.getStreamLabel(rowView.context, rowView.appContext, row, this.state);
                if (!label.contentEquals(rowView.headerView.getText())) {
                    rowView.headerView.setText(label);
                }
                return;
            default:
                rowView.updateContentDescription(row, this.state.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR));
                return;
        }
    }
}

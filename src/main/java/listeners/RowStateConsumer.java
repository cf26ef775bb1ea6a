package listeners;

import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.function.Consumer;

import labels.ProgressTextVisibility;

/**
 * Merged row consumer of the sub-display row view that also reads the panel state; kind selects
 * the body. 0: describes the icon for the row, with or without a vibrator. 1: refreshes the header
 * label, setting it only when the text changed so a running marquee is not restarted.
 */
public final class RowStateConsumer implements Consumer {
    public final SubDisplayVolumeRowView rowView;
    public final VolumePanelState state;
    public final int kind;

    public RowStateConsumer(SubDisplayVolumeRowView rowView, VolumePanelState state, int kind) {
        this.rowView = rowView;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        VolumePanelRow row = (VolumePanelRow) obj;
        SubDisplayVolumeRowView rowView = this.rowView;
        switch (this.kind) {
            case 0:
                rowView.updateContentDescription(row, this.state.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR));
                return;
            default:
                String label = ProgressTextVisibility.getStreamLabel(rowView.rowContext, rowView.context, row, this.state);
                if (!label.contentEquals(rowView.header.getText())) {
                    rowView.header.setText(label);
                }
                return;
        }
    }
}

/*
 * Consumes VolumePanelRow objects for a SubFullLayoutVolumePanelView, with the mode fixed at
 * construction. Mode 0 writes the row's stream label into the panel's progress text. Any other
 * mode inflates a row view, binds it to the panel's controller, dispatcher, row and state, and
 * inserts it. It then records the active stream and shows the seekbar outline stroke.
 */
package app.animation;

import android.view.LayoutInflater;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeRowView;

import java.util.function.Consumer;

import labels.ProgressTextVisibility;
import volume.panel.VolumePanelStateKt;

public final class RowConsumer implements Consumer {
    public final int mode;
    public final SubFullLayoutVolumePanelView panelView;
    public final VolumePanelState state;

    public RowConsumer(SubFullLayoutVolumePanelView subFullLayoutVolumePanelView, VolumePanelState volumePanelState, int i) {
        this.mode = i;
        this.panelView = subFullLayoutVolumePanelView;
        this.state = volumePanelState;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                SubFullLayoutVolumePanelView subFullLayoutVolumePanelView = this.panelView;
                subFullLayoutVolumePanelView.progressText.setText(ProgressTextVisibility.getStreamLabel(subFullLayoutVolumePanelView.textHelper, subFullLayoutVolumePanelView.textConfig, (VolumePanelRow) obj, this.state));
                return;
            default:
                VolumePanelRow volumePanelRow = (VolumePanelRow) obj;
                int value = SubFullLayoutVolumePanelView.expandIcon;
                // Inflating with a null parent means the layout attributes of the XML root are not
                // applied; addView later gives the row the container's default layout params.
                SubFullLayoutVolumeRowView subFullLayoutVolumeRowView = (SubFullLayoutVolumeRowView) LayoutInflater.from(this.panelView.getContext()).inflate(R.layout.sub_full_volume_row_view, null);
                subFullLayoutVolumeRowView.bind(this.panelView.volumeController, this.panelView.actionDispatcher, volumePanelRow, this.state);
                // Index 0 places each new row before the earlier ones, so rows consumed as A, B, C
                // end up in container order C, B, A.
                this.panelView.rowContainer.addView(subFullLayoutVolumeRowView, 0);
                if (VolumePanelStateKt.isActiveStream(this.state, volumePanelRow.getStreamType())) {
                    // If several rows are active, the last one consumed is the one left in
                    // selectedStream.
                    this.panelView.selectedStream = volumePanelRow.getStreamType();
                }
                // hasOutline is not changed here, so as long as it stays false every call looks up
                // the stroke view again and shows it.
                if (!this.panelView.hasOutline) {
                    this.panelView.outlineStroke = this.panelView.findViewById(R.id.volume_seekbar_outline_stroke);
                    this.panelView.outlineStroke.setVisibility(0);
                    return;
                }
                return;
        }
    }
}

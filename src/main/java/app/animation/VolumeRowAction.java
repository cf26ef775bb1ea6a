package app.animation;

import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;

import java.util.function.Consumer;

/**
 * Merged row action of the full-layout cover row; kind selects the body. Each applies one per-row
 * part of the row view's bind to the panel row it is given. 0: moves the seek bar to the row's
 * level. 1: keeps the row for the safe-media check of the colour update. 2: enables the slider.
 * 3: makes the icon clickable.
 */
public final class VolumeRowAction implements Consumer {
    public final SubFullLayoutVolumeRowView rowView;
    public final int kind;

    public VolumeRowAction(SubFullLayoutVolumeRowView rowView, int kind) {
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        VolumePanelRow row = (VolumePanelRow) obj;
        switch (this.kind) {
            case 0:
                this.rowView.setProgress(row);
                return;
            case 1:
                this.rowView.setVolumePanelRow(row);
                return;
            case 2:
                this.rowView.getSeekBar().setEnabled(row.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED));
                return;
            default:
                this.rowView.setIconClickable(row.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE));
                this.rowView.getVolumeIcon().setClickable(this.rowView.getVolumeIcon().isEnabled() && this.rowView.getIconClickable());
                return;
        }
    }
}

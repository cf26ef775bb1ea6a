package app.animation;

import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.function.Consumer;

/**
 * Merged row consumer with an extra value; kind selects the body. 0: the full-layout cover row
 * describes its row against the panel state (extra). 1: the row the pin toggle found (extra is the
 * row list); the reducer keeps nothing from it.
 */
public final class VolumeRowConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public VolumeRowConsumer(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((SubFullLayoutVolumeRowView) this.target).updateContentDescription((VolumePanelRow) obj, (VolumePanelState) this.extra);
                return;
            default:
                return;
        }
    }
}

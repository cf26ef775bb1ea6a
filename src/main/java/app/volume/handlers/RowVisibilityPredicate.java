/*
 * Tests each VolumePanelRow against the panel state and keeps the row of the active stream. When
 * checkSpecialStream is set, a row of stream type 22 is kept only when the panel is dual.
 */
package app.volume.handlers;

import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.function.Predicate;

public final class RowVisibilityPredicate implements Predicate<VolumePanelRow> {
    public final boolean checkSpecialStream;
    public final DualBlurPanel panel;
    public final VolumePanelState state;

    public RowVisibilityPredicate(VolumePanelState volumePanelState, DualBlurPanel dualBlurPanel, boolean checkSpecialStream) {
        this.panel = dualBlurPanel;
        this.checkSpecialStream = checkSpecialStream;
        this.state = volumePanelState;
    }

    @Override // java.util.function.Predicate
    public final boolean test(VolumePanelRow volumePanelRow) {
        // Example: with checkSpecialStream true, a stream-22 row on a single panel gives false
        // even when 22 is the active stream; with checkSpecialStream false it gives true in that
        // case.
        return (this.checkSpecialStream && volumePanelRow.getStreamType() == 22) ? this.panel.dualPanel : volumePanelRow.getStreamType() == this.state.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM);
    }
}

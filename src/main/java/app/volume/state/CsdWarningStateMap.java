/*
 * Lookup table from VolumePanelState.StateType ordinal to case number, covering the cover-state
 * change and two CSD 100 warning dialog events.
 */
package app.volume.state;

import com.samsung.systemui.splugins.volume.VolumePanelState;

public abstract class CsdWarningStateMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    static {
        // Other state types keep 0 and match no numbered case; for example, the dialog's OK click
        // reads 2 and its flag dismiss reads 3.
        int[] map = new int[VolumePanelState.StateType.values().length];
        try {
            map[VolumePanelState.StateType.STATE_COVER_STATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_CSD_100_WARNING_DIALOG_FLAG_DISMISS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = map;
    }
}

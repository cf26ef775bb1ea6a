/*
 * Lookup table from VolumePanelState.StateType ordinal to case number for the safety warning
 * dialog: cover-state change 1, folder-state change 2, then OK click 3, cancel click 4 and flag
 * dismiss 5.
 */
package app.volume.state;

import com.samsung.systemui.splugins.volume.VolumePanelState;

public abstract class SafetyWarningStateMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    static {
        // Numbering is local to each table, so the same number can stand for different states in
        // the StateType tables: 1 is the cover change here as in the limiter table, but 2 is a
        // folder-state change here and a dismiss there.
        int[] map = new int[VolumePanelState.StateType.values().length];
        try {
            map[VolumePanelState.StateType.STATE_COVER_STATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_FOLDER_STATE_CHANGED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_SAFETY_WARNING_DIALOG_FLAG_DISMISS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = map;
    }
}

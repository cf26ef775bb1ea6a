/*
 * Maps eight panel StateType constants to switch case numbers 1 to 8 through their ordinals:
 * update, progress bar update, later progress bar update, stop slider tracking, seek bar start
 * progress, smart view seek bar touched, dismiss completed and set stream volume. The table is
 * filled in a local array and assigned to the static field only after every entry has been
 * attempted.
 */
package app.effect;

import com.samsung.systemui.splugins.volume.VolumePanelState;

// Ordinal lookup table for switches over the panel state type.
public abstract class VolumeStateMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    static {
        int[] table = new int[VolumePanelState.StateType.values().length];
        try {
            // Each entry has its own try block, so a constant missing at runtime leaves only its
            // own slot 0. Every constant not listed here also reads 0.
            table[VolumePanelState.StateType.STATE_UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR_LATER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_STOP_SLIDER_TRACKING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_SEEKBAR_START_PROGRESS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_SMART_VIEW_SEEKBAR_TOUCHED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            table[VolumePanelState.StateType.STATE_SET_STREAM_VOLUME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // For example, STATE_SET_STREAM_VOLUME's ordinal slot holds 8 once this assignment
        // completes.
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = table;
    }
}

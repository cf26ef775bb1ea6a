/*
 * Builds a lookup table once, at class load, from VolumePanelState.StateType ordinals to the case
 * numbers 1 to 8, so other code can switch on a state type as an int. Any type not listed keeps
 * the array default of 0.
 */
package app.volume.factory;

import com.samsung.systemui.splugins.volume.VolumePanelState;

// Maps each panel state type to the case index used when switching on it.
public abstract class VolumeStateTypeMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    static {
        // Sizing the array by the enum's runtime value count keeps every ordinal in range.
        int[] map = new int[VolumePanelState.StateType.values().length];
        // Each entry is wrapped on its own, so if one constant is missing from the enum at runtime
        // its NoSuchFieldError is dropped and the other entries are still filled.
        try {
            map[VolumePanelState.StateType.STATE_UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR_LATER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_STOP_SLIDER_TRACKING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_SEEKBAR_START_PROGRESS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_SMART_VIEW_SEEKBAR_TOUCHED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_SET_STREAM_VOLUME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = map;
    }
}

/*
 * Builds int tables once, at class initialization, that map enum ordinals to small case numbers,
 * so switches over AppVolumeState and VolumePanelState.StateType can branch on dense integers.
 * Each slot is filled in its own try block. A constant absent from the enum at run time throws
 * NoSuchFieldError, which is caught, so only that slot stays 0 and class loading still succeeds.
 */
package app.animation;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.volume.animation.AppVolumeState;

// Ordinal lookup tables used by switches over the volume state enums.
public abstract class VolumeStateSwitchMaps {
    /**
     * Indexed by AppVolumeState ordinal. A slot left at 0 matches no case, so a switch using this
     * table falls to its default branch.
     */
    public static final int[] $SwitchMap$state$VolumeStateType;
    /**
     * Indexed by VolumePanelState.StateType ordinal. Thirteen named states get case numbers 1 to
     * 13 in the order assigned below, and every other state keeps 0 and reaches the default
     * branch.
     */
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    // static
    static {
        // The array is sized from values() at run time, so every ordinal of the loaded enum
        // indexes in range even if constants were added.
        int[] stateMap = new int[AppVolumeState.values().length];
        try {
            stateMap[AppVolumeState.STATE_VOLUME_ALIGNED_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$state$VolumeStateType = stateMap;
        // This table is filled in full before it is published to the static field, the same as the
        // first table.
        int[] panelStateMap = new int[VolumePanelState.StateType.values().length];
        try {
            panelStateMap[VolumePanelState.StateType.STATE_SHOW_SUB_DISPLAY_VOLUME_PANEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_DUAL_PLAY_MODE_CHANGED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_OPEN_THEME_CHANGED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_DISMISS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_FOLDER_STATE_CHANGED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_ORIENTATION_CHANGED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_COVER_STATE_CHANGED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_EXPAND_STATE_CHANGED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_SHOW_VOLUME_SAFETY_WARNING_DIALOG.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_SHOW_VOLUME_LIMITER_DIALOG.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[VolumePanelState.StateType.STATE_SHOW_VOLUME_CSD_100_WARNING_DIALOG.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // STATE_CUSTOM takes the highest case number, 13.
            panelStateMap[VolumePanelState.StateType.STATE_CUSTOM.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = panelStateMap;
    }

}

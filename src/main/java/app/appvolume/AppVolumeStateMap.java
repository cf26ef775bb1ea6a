/*
 * Gives switches small case numbers for enum constants by indexing with each constant's ordinal.
 * Each table is sized to its enum's value count, and unlisted constants keep slot value 0. For
 * StateType, expand-changed maps to 1, background-animation-finished to 2 and custom to 3.
 */
package app.appvolume;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.volume.animation.AppVolumeState;

// Ordinal lookup tables for switches over the panel and custom state types.
public abstract class AppVolumeStateMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = new int[VolumePanelState.StateType.values().length];
    public static final int[] $SwitchMap$animation$VolumeStateType;

    static {
        // Each assignment has its own try block. A constant missing at runtime raises
        // NoSuchFieldError, which is swallowed and leaves that slot 0, while later entries are
        // still filled.
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_EXPAND_STATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_BACKGROUND_ANIMATION_FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only STATE_SHOW_APP_VOLUME_AREA (1) and STATE_ACTIVE_STREAM_CHANGED (2) get case
        // numbers. A switch reading any other state's slot sees 0.
        $SwitchMap$animation$VolumeStateType = new int[AppVolumeState.values().length];
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_SHOW_APP_VOLUME_AREA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_ACTIVE_STREAM_CHANGED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Maps enum ordinals to small case numbers for switch statements, built once at class
 * initialisation.
 */
package app.toolbar.action;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.volume.animation.AppVolumeState;

// Ordinal lookup tables for switches over the state enums
public abstract class VolumeStateMap {
    /**
     * Indexed by ordinal, STATE_CAPTION_CHANGED maps to 1 and STATE_CUSTOM to 2, and every other
     * constant stays 0.
     */
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = new int[VolumePanelState.StateType.values().length];
    public static final int[] $SwitchMap$app$volume$animation$VolumeStateType;

    static {
        // Catching NoSuchFieldError leaves that slot at 0 instead of failing class initialisation
        // when the constant is absent at runtime.
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_CAPTION_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_CUSTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This array is sized to AppVolumeState's constants but not filled here, so every entry is
        // 0.
        $SwitchMap$app$volume$animation$VolumeStateType = new int[AppVolumeState.values().length];
    }
}

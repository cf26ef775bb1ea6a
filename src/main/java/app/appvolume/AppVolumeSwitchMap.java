/*
 * Holds lookup tables that turn enum ordinals into switch case numbers. In the StateType table
 * only STATE_CUSTOM is mapped, to 1. The AppVolumeState table numbers six states from 1 to 6: pin
 * toggle clicked, icon clicked, main output path changed, update app progress bar, seek bar touch
 * down and seek bar touch up.
 */
package app.appvolume;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.volume.animation.AppVolumeState;

// Ordinal lookup tables for switches over the panel and custom state types.
public abstract class AppVolumeSwitchMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = new int[VolumePanelState.StateType.values().length];
    public static final int[] $SwitchMap$animation$VolumeStateType;

    static {
        // A NoSuchFieldError for a constant missing at runtime is swallowed, leaving that slot 0.
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // This table is sized from AppVolumeState's value count. For example,
        // STATE_APP_SEEKBAR_TOUCH_UP's ordinal slot holds 6, and any state not listed holds 0.
        $SwitchMap$animation$VolumeStateType = new int[AppVolumeState.values().length];
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_PIN_TOGGLE_BUTTON_CLICKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_APP_VOLUME_ICON_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_MAIN_OUTPUT_PATH_CHANGED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_UPDATE_APP_PROGRESS_BAR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_APP_SEEKBAR_TOUCH_DOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$VolumeStateType[AppVolumeState.STATE_APP_SEEKBAR_TOUCH_UP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Builds lookup tables that turn enum ordinals into small case numbers for switch statements over
 * VolumePanelState.StateType and AppVolumeState. Each array is sized to its enum's values()
 * length, and any slot left unassigned keeps 0, which matches no case.
 */
package app.volume;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.volume.animation.AppVolumeState;

public abstract class StateSwitchMaps {

    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = new int[VolumePanelState.StateType.values().length];

    public static final int[] $SwitchMap$app$volume$animation$VolumeState;

    static {
        // Each assignment sits in its own try, so a constant absent from the enum at run time
        // raises NoSuchFieldError for that slot only. That slot stays 0 while the rest still load.
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Indexed by AppVolumeState ordinals whatever the field name says. The six states below
        // map to 1 through 6; for example, STATE_UPDATE_APP_PROGRESS_BAR's slot holds 4.
        $SwitchMap$app$volume$animation$VolumeState = new int[AppVolumeState.values().length];
        try {
            $SwitchMap$app$volume$animation$VolumeState[AppVolumeState.STATE_PIN_TOGGLE_BUTTON_CLICKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$volume$animation$VolumeState[AppVolumeState.STATE_APP_VOLUME_ICON_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$volume$animation$VolumeState[AppVolumeState.STATE_MAIN_OUTPUT_PATH_CHANGED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$volume$animation$VolumeState[AppVolumeState.STATE_UPDATE_APP_PROGRESS_BAR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$volume$animation$VolumeState[AppVolumeState.STATE_APP_SEEKBAR_TOUCH_DOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$volume$animation$VolumeState[AppVolumeState.STATE_APP_SEEKBAR_TOUCH_UP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }

}

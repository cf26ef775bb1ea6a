/*
 * Holds lookup tables that turn enum constants into small int case numbers, so an int switch can
 * dispatch on two enums. Each table has one slot per constant, indexed by ordinal. A slot holds a
 * case number from 1 upward, and 0 means the constant has no case. The tables are filled once, in
 * declaration order, when the class initializes.
 */
package app.graphics;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.volume.animation.AppVolumeState;

public abstract class VolumeStateSwitchMap
{
    /**
     * Sized from VolumePanelState.StateType.values(), so every ordinal of that enum is a valid
     * index. For example, if STATE_DISMISS has ordinal 5, slot 5 becomes 11 and a switch on the
     * table value dispatches it to case 11.
     */
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = new int[VolumePanelState.StateType.values().length];
    /**
     * Indexed by AppVolumeState ordinals despite its name; it is assigned in the static block, not
     * inline.
     */
    public static final int[] $SwitchMap$app$state$PanelStateType;

    static {
        // Each entry sits in its own try block. If a constant is missing from the enum at run
        // time, NoSuchFieldError leaves that slot at 0 and the remaining entries are still filled.
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_SEEKBAR_TOUCH_DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_SMART_VIEW_ICON_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_DUAL_PLAY_MODE_CHANGED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_STATUS_MESSAGE_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_STATUS_LE_BROADCASTING_MESSAGE_CLICKED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_STATUS_DO_NOT_DISTURB_MESSAGE_CLICKED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_SETTINGS_BUTTON_CLICKED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_OPEN_THEME_CHANGED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_DISMISS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_FOLDER_STATE_CHANGED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_ORIENTATION_CHANGED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_COVER_STATE_CHANGED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType[VolumePanelState.StateType.STATE_CUSTOM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // The array is created before any entry is written; reversing this would throw
        // NullPointerException during class initialization.
        $SwitchMap$app$state$PanelStateType = new int[AppVolumeState.values().length];
        try {
            $SwitchMap$app$state$PanelStateType[AppVolumeState.STATE_ACTIVE_STREAM_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$state$PanelStateType[AppVolumeState.STATE_VOLUME_ALIGNED_CHANGED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$state$PanelStateType[AppVolumeState.STATE_APP_SEEKBAR_TOUCH_DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$state$PanelStateType[AppVolumeState.STATE_EXPAND_FUNCTION_STATE_CHANGED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$state$PanelStateType[AppVolumeState.STATE_PIN_TOGGLE_BUTTON_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // Only six AppVolumeState constants get case numbers, 1 to 6; any other constant reads
            // 0 and matches no case.
            $SwitchMap$app$state$PanelStateType[AppVolumeState.STATE_MAIN_OUTPUT_PATH_CHANGED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}

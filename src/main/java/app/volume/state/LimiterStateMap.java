/*
 * Lookup table from VolumePanelState.StateType ordinal to case number for the states a volume
 * limiter dialog reacts to: cover-state change 1, dismiss 2, then its volume-down, cancel and
 * settings events 3 to 5.
 */
package app.volume.state;

import com.samsung.systemui.splugins.volume.VolumePanelState;

public abstract class LimiterStateMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    static {
        // State types not listed keep 0. A StateType constant absent at run time is skipped by its
        // catch, which leaves its slot at 0.
        int[] map = new int[VolumePanelState.StateType.values().length];
        try {
            map[VolumePanelState.StateType.STATE_COVER_STATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_DISMISS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_VOLUME_DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VolumePanelState.StateType.STATE_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = map;
    }
}

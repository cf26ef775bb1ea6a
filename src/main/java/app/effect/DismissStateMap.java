/*
 * Builds the table in a local array and assigns it to the static field only after its entry is
 * set. STATE_DISMISS_VOLUME_PANEL_COMPLETED maps to 1, and every other ordinal stays 0.
 */
package app.effect;

import com.samsung.systemui.splugins.volume.VolumePanelState;

// Ordinal lookup table for switches over the panel state type.
public abstract class DismissStateMap {
    public static final int[] $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType;

    static {
        int[] table = new int[VolumePanelState.StateType.values().length];
        // If the constant is missing at runtime, the error is swallowed and the slot stays 0.
        try {
            table[VolumePanelState.StateType.STATE_DISMISS_VOLUME_PANEL_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$systemui$splugins$volume$VolumePanelState$StateType = table;
    }
}

// Stand-in for the host's (SystemUI) volume-panel state: what a store publishes to the panel and
// its views after each action. An immutable value with a builder; unset values read false, 0 and
// null, and the row list is empty until set.
package com.samsung.systemui.splugins.volume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

public final class VolumePanelState {
    /**
     * The order is load-bearing: the project switches on raw ordinals of this enum
     * (raltatix/view/row/RaltaTixRowView, extension/view/knob/VolumeEffectKnobView,
     * view/subscreen/full/SubFullLayoutVolumeRowView, subscreen/simple/small/SubDisplayVolumeRowView,
     * subscreen/simple/large/SubLargeDisplayVolumeRowView, app/graphics/VolumeExpandDialog,
     * volume/dialog/RaltaTixDialog). The pinned ordinals were derived by laying each raw switch
     * next to a twin that names its cases:
     * <ul>
     * <li>4, 8, 9, 26, 28, 37, 38: SubDisplayVolumeRowView against its older twin
     * (volumestar/view/subdisplay/SubDisplayVolumeRowView), case by case: STATE_UPDATE,
     * STATE_UPDATE_PROGRESS_BAR, STATE_UPDATE_PROGRESS_BAR_LATER, STATE_STOP_SLIDER_TRACKING,
     * STATE_DISMISS_VOLUME_PANEL_COMPLETED, STATE_ARROW_LEFT_CLICKED (stream 22 hidden),
     * STATE_ARROW_RIGHT_CLICKED (stream 22 shown).</li>
     * <li>6, 48, 49, 50, 56: SubLargeDisplayVolumeRowView against its older twin:
     * STATE_SET_STREAM_VOLUME (progress hint text), STATE_SEEKBAR_START_PROGRESS,
     * STATE_SEEKBAR_TOUCH_DOWN, STATE_SEEKBAR_TOUCH_UP, STATE_KEY_EVENT (key down/up).</li>
     * <li>15 and a check of the above: the decompiled switch maps app/effect/VolumeStateMap and
     * app/volume/factory/VolumeStateTypeMap number their cases in source order (UPDATE,
     * UPDATE_PROGRESS_BAR, UPDATE_PROGRESS_BAR_LATER, STOP_SLIDER_TRACKING, SEEKBAR_START_PROGRESS,
     * SMART_VIEW_SEEKBAR_TOUCHED, DISMISS_VOLUME_PANEL_COMPLETED, SET_STREAM_VOLUME), which is the
     * order of VolumeEffectKnobView's raw cases 4, 8, 9, 26, 48, 15, 28, 6.</li>
     * <li>2, 3, 14, 27, 33, 35, 39, 42-47: the decompiled switch map app/graphics/VolumeStateSwitchMap
     * numbers 16 cases in source order: UPDATE, SEEKBAR_TOUCH_DOWN, SMART_VIEW_ICON_CLICKED,
     * DUAL_PLAY_MODE_CHANGED, STATUS_MESSAGE_CLICKED, STATUS_LE_BROADCASTING_MESSAGE_CLICKED,
     * STATUS_DO_NOT_DISTURB_MESSAGE_CLICKED, SETTINGS_BUTTON_CLICKED, OPEN_THEME_CHANGED,
     * DISMISS_VOLUME_PANEL, DISMISS, FOLDER_STATE_CHANGED, ORIENTATION_CHANGED,
     * COVER_STATE_CHANGED, DISMISS_VOLUME_PANEL_COMPLETED, CUSTOM. VolumeExpandDialog's raw cases in
     * order are 4, 49, 14, then the hide group 42, 44, 45, 46, 47, 27, 3, 2 (eight names), the
     * dismiss group 39, 43, 33 (three names), 28 and 35 (its custom state is read).</li>
     * </ul>
     * The other names the project uses fill free slots in no particular order; STATE_RESERVED_n
     * only hold slots no code names, so that the highest ordinal used (56) exists.
     */
    public enum StateType {
        STATE_NO_DISPATCH,                                  // 0
        STATE_SHOW,                                         // 1
        STATE_DISMISS,                                      // 2
        STATE_DISMISS_VOLUME_PANEL,                         // 3
        STATE_UPDATE,                                       // 4
        STATE_EXPAND_STATE_CHANGED,                         // 5
        STATE_SET_STREAM_VOLUME,                            // 6
        STATE_CAPTION_CHANGED,                              // 7
        STATE_UPDATE_PROGRESS_BAR,                          // 8
        STATE_UPDATE_PROGRESS_BAR_LATER,                    // 9
        STATE_BACKGROUND_ANIMATION_FINISHED,                // 10
        STATE_PANEL_ANIMATION_FINISHED,                     // 11
        STATE_UPDATE_PANEL_HEIGHT,                          // 12
        STATE_SHOW_SUB_DISPLAY_VOLUME_PANEL,                // 13
        STATE_SMART_VIEW_ICON_CLICKED,                      // 14
        STATE_SMART_VIEW_SEEKBAR_TOUCHED,                   // 15
        STATE_CONFIGURATION_CHANGED,                        // 16
        STATE_SHOW_VOLUME_SAFETY_WARNING_DIALOG,            // 17
        STATE_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED,      // 18
        STATE_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED,  // 19
        STATE_VOLUME_SAFETY_WARNING_DIALOG_FLAG_DISMISS,    // 20
        STATE_SHOW_VOLUME_LIMITER_DIALOG,                   // 21
        STATE_VOLUME_LIMITER_DIALOG_VOLUME_DOWN,            // 22
        STATE_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED,         // 23
        STATE_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED,        // 24
        STATE_SHOW_VOLUME_CSD_100_WARNING_DIALOG,           // 25
        STATE_STOP_SLIDER_TRACKING,                         // 26
        STATE_OPEN_THEME_CHANGED,                           // 27
        STATE_DISMISS_VOLUME_PANEL_COMPLETED,               // 28
        STATE_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED,     // 29
        STATE_VOLUME_CSD_100_WARNING_DIALOG_FLAG_DISMISS,   // 30
        STATE_SET_VOLUME_STATE,                             // 31
        STATE_RESERVED_32,                                  // 32
        STATE_COVER_STATE_CHANGED,                          // 33
        STATE_RESERVED_34,                                  // 34
        STATE_CUSTOM,                                       // 35
        STATE_RESERVED_36,                                  // 36
        STATE_ARROW_LEFT_CLICKED,                           // 37
        STATE_ARROW_RIGHT_CLICKED,                          // 38
        STATE_FOLDER_STATE_CHANGED,                         // 39
        STATE_RESERVED_40,                                  // 40
        STATE_RESERVED_41,                                  // 41
        STATE_DUAL_PLAY_MODE_CHANGED,                       // 42
        STATE_ORIENTATION_CHANGED,                          // 43
        STATE_STATUS_MESSAGE_CLICKED,                       // 44
        STATE_STATUS_LE_BROADCASTING_MESSAGE_CLICKED,       // 45
        STATE_STATUS_DO_NOT_DISTURB_MESSAGE_CLICKED,        // 46
        STATE_SETTINGS_BUTTON_CLICKED,                      // 47
        STATE_SEEKBAR_START_PROGRESS,                       // 48
        STATE_SEEKBAR_TOUCH_DOWN,                           // 49
        STATE_SEEKBAR_TOUCH_UP,                             // 50
        STATE_RESERVED_51,                                  // 51
        STATE_RESERVED_52,                                  // 52
        STATE_RESERVED_53,                                  // 53
        STATE_RESERVED_54,                                  // 54
        STATE_RESERVED_55,                                  // 55
        STATE_KEY_EVENT                                     // 56
    }

    public enum BooleanStateKey {
        SHOWING,
        ANIMATING,
        WITH_ANIMATION,
        EXPANDED,
        CONFIGURATION_CHANGED,
        FOLDER_STATE,
        HAS_VIBRATOR,
        ALL_SOUND_OFF,
        ZEN_MODE,
        IS_VIBRATING,
        IS_KEY_DOWN,
        IS_LOCKSCREEN,
        IS_COVER_CLOSED,
        IS_AOD_VOLUME_PANEL,
        IS_DUAL_AUDIO,
        IS_MULTI_SOUND_BT,
        IS_LE_BROADCASTING,
        IS_CAPTION_ENABLED,
        IS_CAPTION_COMPONENT_ENABLED,
        SAFE_MEDIA_DEVICE_ON,
        SAFE_MEDIA_PIN_DEVICE_ON,
        SHOWING_SUB_DISPLAY_VOLUME_PANEL,
        SHOW_A11Y_STREAM
    }

    public enum IntegerStateKey {
        STREAM,
        ACTIVE_STREAM,
        COVER_TYPE,
        ICON_CURRENT_STATE,
        ICON_TARGET_STATE
    }

    private final StateType stateType;
    private final EnumMap<BooleanStateKey, Boolean> booleans;
    private final EnumMap<IntegerStateKey, Integer> integers;
    private final List<VolumePanelRow> rows;
    private final Object customState;

    private VolumePanelState(Builder builder) {
        stateType = builder.stateType;
        booleans = new EnumMap<>(builder.booleans);
        integers = new EnumMap<>(builder.integers);
        rows = Collections.unmodifiableList(new ArrayList<>(builder.rows));
        customState = builder.customState;
    }

    public StateType getStateType() {
        return stateType;
    }

    public boolean isEnabled(BooleanStateKey key) {
        Boolean value = booleans.get(key);
        return value != null && value;
    }

    public int getIntegerValue(IntegerStateKey key) {
        Integer value = integers.get(key);
        return value == null ? 0 : value;
    }

    public List<VolumePanelRow> getVolumeRowList() {
        return rows;
    }

    public Object getCustomState() {
        return customState;
    }

    public static final class Builder {
        private StateType stateType = StateType.STATE_NO_DISPATCH;
        private final EnumMap<BooleanStateKey, Boolean> booleans = new EnumMap<>(BooleanStateKey.class);
        private final EnumMap<IntegerStateKey, Integer> integers = new EnumMap<>(IntegerStateKey.class);
        private final List<VolumePanelRow> rows = new ArrayList<>();
        private Object customState;

        public Builder() {
        }

        public Builder(VolumePanelState state) {
            stateType = state.stateType;
            booleans.putAll(state.booleans);
            integers.putAll(state.integers);
            rows.addAll(state.rows);
            customState = state.customState;
        }

        public Builder setStateType(StateType stateType) {
            this.stateType = stateType;
            return this;
        }

        public Builder setEnabled(BooleanStateKey key, boolean value) {
            booleans.put(key, value);
            return this;
        }

        public Builder setIntegerValue(IntegerStateKey key, int value) {
            integers.put(key, value);
            return this;
        }

        public Builder setVolumeRowList(List<VolumePanelRow> rows) {
            this.rows.clear();
            this.rows.addAll(rows);
            return this;
        }

        public Builder setCustomState(Object customState) {
            this.customState = customState;
            return this;
        }

        public VolumePanelState build() {
            return new VolumePanelState(this);
        }
    }
}

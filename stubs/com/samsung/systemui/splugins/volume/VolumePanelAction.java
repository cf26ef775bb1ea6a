// Stand-in for the host's (SystemUI) volume-panel action: what the panel (and the plug-in's views)
// send to a store. An immutable value with a builder; unset values read false, 0 and null.
package com.samsung.systemui.splugins.volume;

import java.util.EnumMap;

public final class VolumePanelAction {
    /**
     * The order is load-bearing: app/volume/reducer/CustomVolumeReducer switches on the raw
     * ordinal. It was derived from that switch and from what each case makes of the action:
     * <ul>
     * <li>1 ACTION_PANEL_SHOW: the case reads the VolumeSettingsStore that AppVolumeController
     * attaches only to ACTION_PANEL_SHOW (pin package, pin device, multi-sound BT) and opens the
     * app area.</li>
     * <li>11 and 39, ACTION_SWIPE_PANEL and ACTION_EXPAND_BUTTON_CLICKED: one shared case that
     * only refreshes the app list, which AppVolumeController attaches to exactly these two actions.
     * Which of the two is 11 and which 39 the code does not tell; both take the same case.</li>
     * <li>22 ACTION_CONFIGURATION_CHANGED: the case reads IS_DENSITY_OR_FONT_CHANGED,
     * IS_ORIENTATION_CHANGED and IS_DISPLAY_TYPE_CHANGED.</li>
     * <li>31 ACTION_ANIMATION_FINISHED: the case clears ANIMATING and passes on (the plug-in sends
     * this action to the panel to finish a pending animation).</li>
     * <li>37 ACTION_UPDATE_PANEL_HEIGHT, 38 ACTION_BACKGROUND_ANIMATION_FINISHED, 40
     * ACTION_PANEL_ANIMATION_FINISHED: named for the states their cases answer
     * (STATE_UPDATE_PANEL_HEIGHT, STATE_BACKGROUND_ANIMATION_FINISHED,
     * STATE_PANEL_ANIMATION_FINISHED).</li>
     * <li>41 ACTION_CUSTOM: the case switches on the attached VolumeSettingsStore's own action.</li>
     * </ul>
     * ACTION_NONE is put first. The other names the project uses, and ACTION_KEY_EVENT and
     * ACTION_VOLUME_CHANGED, which the stand-in host sends for a volume key and a stream volume
     * change, fill the free slots in no particular order; ACTION_RESERVED_36 only holds its slot.
     */
    public enum ActionType {
        ACTION_NONE,                                        // 0
        ACTION_PANEL_SHOW,                                  // 1
        ACTION_INIT,                                        // 2
        ACTION_KEY_EVENT,                                   // 3
        ACTION_VOLUME_CHANGED,                              // 4
        ACTION_TOUCH_OUTSIDE,                               // 5
        ACTION_TOUCH_PANEL,                                 // 6
        ACTION_DISMISS_VOLUME_PANEL,                        // 7
        ACTION_CHECK_IF_NEED_TO_SET_PROGRESS,               // 8
        ACTION_UPDATE_PROGRESS_BAR,                         // 9
        ACTION_START_SLIDER_TRACKING,                       // 10
        ACTION_SWIPE_PANEL,                                 // 11
        ACTION_STOP_SLIDER_TRACKING,                        // 12
        ACTION_SEEKBAR_START_PROGRESS,                      // 13
        ACTION_SEEKBAR_TOUCH_DOWN,                          // 14
        ACTION_SEEKBAR_TOUCH_UP,                            // 15
        ACTION_SMART_VIEW_SEEKBAR_TOUCHED,                  // 16
        ACTION_VOLUME_ICON_CLICKED,                         // 17
        ACTION_VOLUME_ICON_ANIMATION_FINISHED,              // 18
        ACTION_ARROW_LEFT_CLICKED,                          // 19
        ACTION_ARROW_RIGHT_CLICKED,                         // 20
        ACTION_CAPTION_CHANGED,                             // 21
        ACTION_CONFIGURATION_CHANGED,                       // 22
        ACTION_MEDIA_VOLUME_DEFAULT_CHANGED,                // 23
        ACTION_SEND_ACCESSIBILITY_EVENT,                    // 24
        ACTION_ANIMATION_START,                             // 25
        ACTION_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED,     // 26
        ACTION_VOLUME_SAFETY_WARNING_DIALOG_CANCEL_CLICKED, // 27
        ACTION_DISMISS_VOLUME_SAFETY_WARNING_DIALOG,        // 28
        ACTION_VOLUME_LIMITER_DIALOG_VOLUME_DOWN,           // 29
        ACTION_VOLUME_LIMITER_DIALOG_CANCEL_CLICKED,        // 30
        ACTION_ANIMATION_FINISHED,                          // 31
        ACTION_VOLUME_LIMITER_DIALOG_SETTINS_CLICKED,       // 32
        ACTION_DISMISS_VOLUME_LIMITER_DIALOG,               // 33
        ACTION_VOLUME_CSD_100_WARNING_DIALOG_OK_CLICKED,    // 34
        ACTION_DISMISS_VOLUME_CSD_100_WARNING_DIALOG,       // 35
        ACTION_RESERVED_36,                                 // 36
        ACTION_UPDATE_PANEL_HEIGHT,                         // 37
        ACTION_BACKGROUND_ANIMATION_FINISHED,               // 38
        ACTION_EXPAND_BUTTON_CLICKED,                       // 39
        ACTION_PANEL_ANIMATION_FINISHED,                    // 40
        ACTION_CUSTOM                                       // 41
    }

    public enum BooleanStateKey {
        FROM_OUTSIDE,
        VOICE_CAPABLE,
        HAS_VIBRATOR,
        ALL_SOUND_OFF,
        VOLUME_SMART_VIEW_STREAM,
        VOLUME_WARNING_POPUP_WALLET_MINI,
        VOLUME_WARNING_POPUP_SIDE_VIEW,
        VOLUME_BUDS_TOGETHER,
        VOLUME_DUAL_AUDIO,
        IS_DENSITY_OR_FONT_CHANGED,
        IS_ORIENTATION_CHANGED,
        IS_DISPLAY_TYPE_CHANGED
    }

    public enum IntegerStateKey {
        STREAM,
        PROGRESS,
        ICON_CURRENT_STATE,
        ICON_TARGET_STATE
    }

    private final ActionType actionType;
    private final EnumMap<BooleanStateKey, Boolean> booleans;
    private final EnumMap<IntegerStateKey, Integer> integers;
    private final Object customAction;

    private VolumePanelAction(Builder builder) {
        actionType = builder.actionType;
        booleans = new EnumMap<>(builder.booleans);
        integers = new EnumMap<>(builder.integers);
        customAction = builder.customAction;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public boolean isEnabled(BooleanStateKey key) {
        Boolean value = booleans.get(key);
        return value != null && value;
    }

    public int getIntegerValue(IntegerStateKey key) {
        Integer value = integers.get(key);
        return value == null ? 0 : value;
    }

    public Object getCustomAction() {
        return customAction;
    }

    public static final class Builder {
        private final ActionType actionType;
        private final EnumMap<BooleanStateKey, Boolean> booleans = new EnumMap<>(BooleanStateKey.class);
        private final EnumMap<IntegerStateKey, Integer> integers = new EnumMap<>(IntegerStateKey.class);
        private Object customAction;

        public Builder(ActionType actionType) {
            this.actionType = actionType;
        }

        public Builder(VolumePanelAction action) {
            actionType = action.actionType;
            booleans.putAll(action.booleans);
            integers.putAll(action.integers);
            customAction = action.customAction;
        }

        public Builder setEnabled(BooleanStateKey key, boolean value) {
            booleans.put(key, value);
            return this;
        }

        public Builder setIntegerValue(IntegerStateKey key, int value) {
            integers.put(key, value);
            return this;
        }

        public Builder setCustomAction(Object customAction) {
            this.customAction = customAction;
            return this;
        }

        public VolumePanelAction build() {
            return new VolumePanelAction(this);
        }
    }
}

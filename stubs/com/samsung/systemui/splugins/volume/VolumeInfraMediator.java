// Stand-in for the host's (SystemUI) volume infrastructure mediator: answers device conditions
// and values the plug-in asks about.
package com.samsung.systemui.splugins.volume;

public interface VolumeInfraMediator {
    enum Conditions {
        IS_VOICE_CAPABLE,
        HAS_VIBRATOR,
        IS_ALL_SOUND_OFF,
        VOLUME_SMART_VIEW_STREAM,
        VOLUME_WARNING_POPUP_WALLET_MINI,
        VOLUME_WARNING_POPUP_SIDE_VIEW,
        VOLUME_BUDS_TOGETHER,
        VOLUME_DUAL_AUDIO
    }

    enum Values {
        ACTIVE_BT_DEVICE_NAME
    }

    boolean isEnabled(Conditions condition);

    Object get(Values value);
}

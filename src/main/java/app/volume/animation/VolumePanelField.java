/*
 * Names the fields of volume panel state, such as active audio uids, pinned app details and AV
 * sync level, as enum constants.
 */
package app.volume.animation;

public enum VolumePanelField {
    ACTIVE_AUDIO_UIDS,
    ACTIVE_AUDIO_VOLUME,
    ACTIVE_APP_ICON,
    MULTI_SOUND_TARGET_DEVICE,
    CURRENT_DEVICE_TYPE,
    TOGGLE_DEVICE_TYPE,
    APP_PACKAGE_NAME,
    PIN_APP_PACKAGE,
    PIN_APP_UID,
    PIN_APP_DEVICE_TYPE,
    PIN_APP_DEVICE,
    AV_SYNC_LEVEL,
    VISIBLE_OR_ACTIVE_AUDIO_UIDS
}

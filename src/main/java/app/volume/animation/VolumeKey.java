package app.volume.animation;

/**
 * Int keys for VolumeSettingsStore.getInt. A key that is absent reads as -1.
 */
public enum VolumeKey {
    UID,
    PROGRESS,
    PIN_DEVICE,
    OUTPUT_DEVICE,
    MAIN_OUTPUT_DEVICE,
    AUDIBLE_LEVEL,
    VOLUME_PANEL_Y,
    VOLUME_ALIGNED,
    COLOR_THEME,
    PIN_APP_DEVICE,
    AV_SYNC_LEVEL
}

/*
 * Keys naming the boolean panel flags AppVolumeStore returns through getBoolean; a flag not stored
 * reads as false.
 */
package app.volume.animation;

public enum PanelFlag {
    APP_SHOWING,
    DISABLED,
    APP_VOLUME_TRACKING,
    SHOW_APP_SOUND,
    IS_MULTI_SOUND_BT,
    AV_SYNC_TRACKING,
    SHOW_AV_SYNC,
    FUNCTION_PANEL_EXPANDED,
    IS_PROGRESS_HINT,
    SHOW_TOOLBAR,
    DUAL_APP_VOLUME,
    DUAL_MUSIC_CALL_VOLUME
}

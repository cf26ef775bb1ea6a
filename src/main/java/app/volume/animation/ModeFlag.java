/*
 * Names two boolean mode conditions as enum constants.
 */
package app.volume.animation;

public enum ModeFlag {
    IS_UI_MODE_CHANGED,
    IS_MUSIC_ACTIVE_IN_CALL
}

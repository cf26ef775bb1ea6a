/*
 * Keys naming the string values AppVolumeStore returns through getString.
 */
package app.volume.animation;

public enum AppVolumeStringKey {
    APP_PACKAGE_NAME,
    PIN_APP_PACKAGE_NAME,
    AV_SYNC_ADDRESS
}

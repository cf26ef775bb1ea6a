/*
 * Keys naming the string values VolumeSettingsStore returns through getString.
 */
package app.volume.animation;

public enum VolumeStringKey {
    APP_PACKAGE_NAME,
    PIN_APP_PACKAGE_NAME,
    AV_SYNC_ADDRESS
}

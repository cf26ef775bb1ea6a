package app.volume.dialog;

/**
 * Types of volume warning shown by VolumeWarningPresentation.
 */
public enum WarningType {
    /**
     * Each constant selects the dialog text, the positive label and the actions reported.
     */
    DEFAULT_SAFETY_VOLUME_WARNING,
    MEDIA_VOLUME_LIMITER_WARNING,
    VOLUME_CSD_100_WARNING;
}

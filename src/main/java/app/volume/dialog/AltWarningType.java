package app.volume.dialog;

/**
 * Types of volume warning shown by AltWarningPresentation.
 */
public enum AltWarningType {
    /**
     * Same constants as WarningType, kept as a separate type for AltWarningPresentation.
     */
    DEFAULT_SAFETY_VOLUME_WARNING,
    MEDIA_VOLUME_LIMITER_WARNING,
    VOLUME_CSD_100_WARNING;
}

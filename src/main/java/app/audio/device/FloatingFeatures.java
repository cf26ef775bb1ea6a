package app.audio.device;

import com.samsung.android.feature.SemFloatingFeature;

/**
 * The device's vendor features that the volume panel adapts to, read once from the floating
 * feature table.
 */
public final class FloatingFeatures {

    /** The panel may blur what lies behind it. */
    public static final boolean blurSupported =
            SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_BLUR");

    /** The panel may blur a captured screenshot instead of the live window. */
    public static final boolean supportsCapturedBlur =
            SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_CAPTURED_BLUR");

    /** Windows open and close with the 3D surface transition. */
    public static final boolean surface3dTransition =
            SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION");

    /** The cover (sub) display is large enough for a full panel. */
    public static final boolean isLargeSubDisplay =
            SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_LARGE_COVER_SCREEN");

    /** The sub display shows a watch face. */
    public static final boolean subdisplayWatchface =
            SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SUBDISPLAY_WATCHFACE");

    /** The device has a cover with a sub display. */
    public static final boolean isSubdisplayCover =
            SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SUBDISPLAY_COVER");

    private FloatingFeatures() {
    }
}

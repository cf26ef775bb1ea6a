// Stand-in for the host's (SystemUI) resource class. The app resolves the host's theme attribute
// roundedCornerColor; here it is an attribute of the app's own resources that no theme sets, so it
// resolves to nothing, as on a host without rounded-corner colours.
package com.samsung.systemui.splugins;

public final class R {
    public static final class attr {
        public static final int roundedCornerColor = com.samsung.android.soundassistant.R.attr.roundedCornerColor;
    }
}

// Stand-in for the vendor window manager (com.samsung.android.view.SemWindowManager). A device
// without the vendor extras offers no screenshot call here, so callers that look it up by
// reflection take their fallback.
package com.samsung.android.view;

public class SemWindowManager {

    private static final SemWindowManager INSTANCE = new SemWindowManager();

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    /** A device without a folding screen is never folded. */
    public boolean isFolded() {
        return false;
    }
}

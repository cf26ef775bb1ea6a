/*
 * Snapshots the resources' configuration uiMode at construction; the public field changes only
 * when reassigned.
 */
package app.audio.device;

import android.content.Context;

public final class UiModeInfo {

    public final Context context;
    public int uiMode;

    public UiModeInfo(Context context) {
        this.context = context;
        this.uiMode = context.getResources().getConfiguration().uiMode;
    }
}

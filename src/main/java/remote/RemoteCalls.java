package remote;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of the app's own provider (RaltaTixContentProvider), so the volume-panel plug-in
 * in the SystemUI process can have the app do file work for it.
 */
public final class RemoteCalls {
    private RemoteCalls() {
    }

    public static Bundle call(Context context, String method, Bundle extras) {
        return context.getContentResolver().call(Uri.parse("content://com.samsung.systemui.raltatix.volumestarprovider"), method, null, extras);
    }
}

// Stand-in for the vendor desktop-mode service manager. A device without desktop mode has no such
// system service, so getSystemService(SemDesktopModeManager.class) gives null; the members exist
// for the callers that hold one.
package com.samsung.android.desktopmode;

import java.util.ArrayList;
import java.util.List;

public class SemDesktopModeManager {

    public interface DesktopModeListener {
        void onDesktopModeStateChanged(SemDesktopModeState state);
    }

    private final List<DesktopModeListener> listeners = new ArrayList<>();

    public void registerListener(DesktopModeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(DesktopModeListener listener) {
        listeners.remove(listener);
    }
}

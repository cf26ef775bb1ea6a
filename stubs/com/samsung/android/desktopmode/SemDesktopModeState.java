// Stand-in for the vendor desktop-mode state: enabled is 4 when on, 2 when off.
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public int enabled = 2;
}

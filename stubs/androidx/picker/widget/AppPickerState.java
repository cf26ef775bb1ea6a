// Stand-in for the vendor app picker's AppPickerState: holds the listener type through which the
// picker reports checked and unchecked apps.
package androidx.picker.widget;

import androidx.picker.model.AppInfo;

public final class AppPickerState {
    private AppPickerState() {
    }

    public interface OnStateChangeListener {
        /** All rows were checked or unchecked at once. */
        void onStateAllChanged(boolean state);

        /** The user checked or unchecked one app. */
        void onStateChanged(AppInfo appInfo, boolean state);
    }
}

/*
 * Cancel handler shared by two settings screens. The type given at construction picks the branch,
 * and the fragment is cast to the screen class that branch expects.
 */
package app.volume.ui;

import android.content.DialogInterface;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.fragment.app.Fragment;

/**
 * type 0 unchecks the VelraRoFragment switch bar and refreshes. Any other type unchecks
 * audioFocusPref in SoundAssistantSettingsFragment. Either way, cancelling leaves the feature off.
 */
public final class AudioFocusCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final Fragment fragment;

    public AudioFocusCancelListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (type) {
            case 0:
                // Type 0 needs a VelraRoFragment, or this cast throws ClassCastException. The
                // other branch needs a SoundAssistantSettingsFragment in the same way.
                VelraRoFragment velraRoFragment = (VelraRoFragment) fragment;
                SeslSwitchBar switchBar = velraRoFragment.seslSwitchBar;
                // Only the uncheck is skipped when the switch bar field is null; refreshUi still
                // runs so the rest of the UI follows the off state.
                if (switchBar != null) {
                    switchBar.setCheckedInternal(false);
                }
                velraRoFragment.refreshUi();
                return;
            default:
                ((SoundAssistantSettingsFragment) fragment).ignoreAudioFocusPref.setChecked(false);
                return;
        }
    }
}

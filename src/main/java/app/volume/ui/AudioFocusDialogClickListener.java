/*
 * Dialog button handler for VelraRoFragment, with the action picked by type. Type 0 shows a toast,
 * turns multi audio focus off if it is on, and opens the app picker. Any other type unchecks the
 * switch bar and refreshes, as the cancel handler does.
 */
package app.volume.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.widget.SeslSwitchBar;

import com.samsung.android.soundassistant.R;

import app.audio.AudioUtils;

public final class AudioFocusDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final VelraRoFragment fragment;

    public AudioFocusDialogClickListener(VelraRoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                VelraRoFragment fragment = this.fragment;
                Toast.makeText(fragment.context, R.string.audio_focus_popup, Toast.LENGTH_SHORT).show();
                // setIgnoreAudioFocus is called only while multi focus is enabled, so an
                // already-disabled state is left untouched.
                if (AudioUtils.isMultiAudioFocusEnabled(fragment.context)) {
                    AudioUtils.setIgnoreAudioFocus(fragment.context, false, false);
                }
                // The picker is opened with false here; AudioFocusOptionClickListener passes true
                // for its default type.
                fragment.showAppPicker(false);
                return;
            default:
                VelraRoFragment fragment2 = this.fragment;
                SeslSwitchBar switchBar = fragment2.seslSwitchBar;
                if (switchBar != null) {
                    switchBar.setCheckedInternal(false);
                }
                fragment2.refreshUi();
                return;
        }
    }
}

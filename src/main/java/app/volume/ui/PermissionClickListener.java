/*
 * Handles the two buttons of PermissionFragment, both acting through the host's mainActivity:
 * action 0 moves on to the main settings screen and records that the permission step was passed,
 * while any other action closes the activity.
 */
package app.volume.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.soundassistant.R;
import app.appbar.AppBarHelper;
import app.prefs.PrefsLogUtils;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;

    public final PermissionFragment host;

    public PermissionClickListener(PermissionFragment permissionFragment, int action) {
        this.action = action;
        this.host = permissionFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SoundAssistantSettingsFragment settingsFragment = new SoundAssistantSettingsFragment();
                PermissionFragment host = this.host;
                // Replacing the content of R.id.fragment swaps out the permission screen, and the
                // toolbar is then set back to the app name.
                FragmentTransaction transaction = host.mainActivity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, settingsFragment);
                transaction.commit();
                AppBarHelper.setupToolbar(host.mainActivity, host.getString(R.string.app_name_splited), false);
                Context context = host.mainActivity;
                // The flag is stored as true under soundassistant_permission_check_state in
                // device-protected prefs, and apply writes it asynchronously.
                PrefsLogUtils.getDeviceProtectedPrefs(context).edit().putBoolean("soundassistant_permission_check_state", true).apply();
                return;
            default:
                this.host.mainActivity.finish();
                return;
        }
    }
}

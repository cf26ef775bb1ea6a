/*
 * Handles a button on the dialog about ignoring audio focus. Action 0 shows a toast and opens
 * VelraRoFragment in place of the fragment container, passing the preference's checked state as
 * the turned_on argument. Any other action unchecks ignoreAudioFocusPref.
 */
package app.volume.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.soundassistant.R;

public final class VelraRoDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final SoundAssistantSettingsFragment owner;

    public VelraRoDialogClickListener(SoundAssistantSettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                Toast.makeText(owner.getContext(), R.string.audio_focus_popup, Toast.LENGTH_SHORT).show();
                Fragment fragment = new VelraRoFragment();
                FragmentManager fragmentManager = owner.getFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putBoolean("turned_on", owner.ignoreAudioFocusPref.isChecked());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The first pair animates this replace and the second pair animates the matching
                // back-stack pop.
                transaction.setCustomAnimations(R.anim.fadein_delayed, R.anim.fadeout_delayed, R.anim.fadein, R.anim.fadeout);
                transaction.replace(R.id.fragment, fragment);
                // Adding to the back stack lets Back return to the settings screen this fragment
                // replaced.
                transaction.addToBackStack("multi_sound_fragment");
                transaction.commit();
                break;
            default:
                owner.ignoreAudioFocusPref.setChecked(false);
                break;
        }
    }
}

/*
 * Click handler for VibrationPickerFragment whose action is fixed by the index given at
 * construction. Indices 0 and 1 are passed on to openVibrationSettings. Any other index stops the
 * current vibration and replaces the screen with CreateVibrationPatternFragment.
 */
package app.volume.ui;

import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.soundassistant.R;

import app.vibration.CreateVibrationPatternFragment;

public final class OptionClickListener implements View.OnClickListener {

    public final int index;
    public final VibrationPickerFragment owner;

    public OptionClickListener(VibrationPickerFragment owner, int index) {
        this.index = index;
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0: {
                owner.openVibrationSettings(0);
            }
            break;

            case 1: {
                owner.openVibrationSettings(1);
            }
            break;

            default: {
                FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein,
                        R.anim.fadeout);
                Vibrator vibrator = owner.vibrator;
                if (vibrator != null) {
                    // Stops any vibration the picker is playing before its screen is replaced.
                    vibrator.cancel();
                }
                transaction.replace(R.id.fragment, new CreateVibrationPatternFragment(),
                        "create_vibration_pattern_fragment");
                // Adding the transaction to the back stack lets Back return to the picker.
                transaction.addToBackStack("create_vibration_pattern_fragment");
                transaction.commit();
            }
            break;
        }
    }
}

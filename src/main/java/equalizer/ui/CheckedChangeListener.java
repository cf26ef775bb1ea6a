/*
 * Routes checked-state changes from switch buttons to one of two targets chosen by kind. For kind
 * 0 it updates the EqualizerPanel's effect settings and pushes the new value into the panel's
 * preset manager. For every other kind it copies the state into a RadioPreference and calls its
 * change listener only when the state really changed.
 */
package equalizer.ui;

import android.util.Log;
import android.widget.CompoundButton;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.RadioPreference;

import app.audio2.EffectState;
import app.wellavo.AafPresetManager;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The target must match the branch chosen here; a target of the other type fails with
     * ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // kind 0: equalizer panel switches, any other kind: a RadioPreference
        switch (this.kind) {
            default: {
                RadioPreference radioPreference = (RadioPreference) this.target;
                // While suppressListener is set, the toggle is dropped completely and no listener
                // fires.
                if (!radioPreference.suppressListener) {
                    // Computed before the field is overwritten, so the listener fires only on a
                    // real transition; for example, true followed by true updates the button but
                    // calls nothing.
                    boolean changed = radioPreference.checked != isChecked;
                    radioPreference.checked = isChecked;
                    button.setChecked(isChecked);
                    if (changed) {
                        radioPreference.callChangeListener(isChecked);
                    }
                }
                return;
            }
            case 0: {
                EqualizerPanel equalizerPanel = (EqualizerPanel) this.target;
                AafPresetManager presetManager = equalizerPanel.presetStore;
                int newLevel = 0;
                // Inactive buttons are ignored before any setting is touched, so a toggle on a
                // deactivated switch changes neither the settings nor the presets.
                if (!button.isActivated()) {
                    Log.w("d0", "deactivate button");
                    return;
                }
                int effect_level = 0;
                int index;
                int id = button.getId();
                // Each switch id maps to the effect index later passed to setEffectValues: UHQ 0,
                // surround 1, tube amp 2, concert hall 3, Dolby 8. An unknown id returns without
                // writing anything.
                if (id == R.id.switch_concert_hall) {
                    equalizerPanel.settings.concertHallEffect = isChecked ? 1 : 0;
                    index = 3;
                } else if (id == R.id.switch_dolby) {
                    index = 8;
                } else if (id == R.id.switch_surround) {
                    index = 1;
                    equalizerPanel.settings.wellaVoEffect = isChecked ? 1 : 0;
                } else if (id == R.id.switch_tube_amp) {
                    equalizerPanel.settings.tubeAmpEffect = isChecked ? 1 : 0;
                    index = 2;
                } else if (id == R.id.switch_uhq) {
                    equalizerPanel.settings.k2hdEffect = isChecked ? 1 : 0;
                    index = 0;
                } else {
                    return;
                }
                if (index == 8) {
                    // Stored values 0 and 5 leave effect_level at 0. A stored 3 that is checked
                    // writes and sends 3, a stored 5 that is checked becomes 0, and unchecking
                    // always writes 5.
                    if (equalizerPanel.settings.dolbyAtmos != 0 && equalizerPanel.settings.dolbyAtmos != 5) {
                        effect_level = equalizerPanel.settings.dolbyAtmos;
                    }
                    EffectState effectState = equalizerPanel.settings;
                    if (isChecked) {
                        newLevel = effect_level;
                    } else {
                        newLevel = 5;
                    }
                    effectState.dolbyAtmos = newLevel;
                    int[] dolbyValues = new int[1];
                    dolbyValues[0] = isChecked ? effect_level : 5;
                    presetManager.setEffectValues(8, -1, dolbyValues);
                    // The DeferredAction is posted to the knob handler after the Dolby value is
                    // written, so it runs only after this callback returns.
                    equalizerPanel.knobHandler.post(new DeferredAction(equalizerPanel, 1));
                    return;
                }
                // The non-Dolby switches send a single value of 1 or 0, with the same -1 second
                // argument as the Dolby path.
                int[] switchValues = new int[1];
                switchValues[0] = isChecked ? 1 : 0;
                presetManager.setEffectValues(index, -1, switchValues);
                return;
            }
        }
    }
}

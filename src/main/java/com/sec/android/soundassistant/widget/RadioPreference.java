/*
 * Preference shown as a row with a radio button; it keeps its own checked flag and persists it as
 * a boolean. Checks from the button go through handleCheckChanged, which calls callChangeListener
 * only on an actual change. setChecked updates the flag and the bound button, or asks for a rebind
 * when no button is bound. Binding sets the button's state with suppressListener raised, so that
 * no change is reported.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

public class RadioPreference
        extends Preference {
    private final AccessibilityManager accessibilityManager;
    private boolean checked;
    private RadioButton radioButton;
    /**
     * Raised while binding sets the button state, so handleCheckChanged ignores that callback.
     */
    private volatile boolean suppressListener;
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RadioPreference.this.handleCheckChanged(buttonView, isChecked);
        }
    };

    public RadioPreference(Context context) {
        this(context, null);
    }

    public RadioPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.apnPreferenceStyle);
    }

    public RadioPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.layout_radio_preference);

        // Used at bind time to decide whether the radio button itself takes clicks and focus.
        this.accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
    }

    // Plays the click sound when the item is confirmed with DPAD center or enter
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Action 1 is ACTION_UP, so the sound plays on key release and the event is consumed.
            if (event.getAction() == 1 && (keyCode == 23 || keyCode == 66)) {
                view.playSoundEffect(0);
                return true;
            }
            return false;
        }
    };

    private void handleCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (!this.suppressListener) {
            // Computed before the field is updated, so repeated callbacks with the same value do
            // not call the change listener again.
            boolean changed = this.checked != isChecked;
            this.checked = isChecked;
            buttonView.setChecked(isChecked);
            if (changed)
                callChangeListener(Boolean.valueOf(isChecked));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        RadioButton radio = (RadioButton) holder.findViewById(R.id.tts_engine_radiobutton);
        radio.setOnCheckedChangeListener(this.checkedListener);

        // Without the flag, setting the stored state here would run handleCheckChanged and report
        // a change whenever the button held a different state.
        this.suppressListener = true;
        radio.setChecked(this.checked);
        this.suppressListener = false;
        this.radioButton = radio;

        // With accessibility on, the button takes neither clicks nor focus, so the whole row is
        // the target and clicks arrive through onClick.
        if (this.accessibilityManager.isEnabled()) {
            radio.setClickable(false);
            radio.setFocusable(false);
        }
    }

    @Override
    protected void onClick() {
        // Clicking an already checked row does nothing, so clicking cannot uncheck the item.
        if (this.radioButton != null && !this.radioButton.isChecked()) {
            handleCheckChanged(this.radioButton, true);
        }
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            persistBoolean(checked);

            // setChecked on the bound button fires handleCheckChanged, which then finds the flag
            // already equal and reports nothing.
            if (this.radioButton != null) {
                this.radioButton.setChecked(checked);
            } else {
                notifyChanged();
            }
        }
    }
}

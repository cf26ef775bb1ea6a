/*
 * Shows a preference as a single radio button whose state lives in the checked field. Binding
 * attaches CheckedChangeListener and then pushes the field into the button while suppressListener
 * is raised. Tapping the row checks the button, and it reports true to the change listener only on
 * a move from unchecked to checked. setChecked persists the value and updates the bound button, or
 * requests a rebind when no button is bound yet.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import equalizer.ui.CheckedChangeListener;

public class RadioPreference extends Preference {
    public boolean checked;
    public final CheckedChangeListener checkedListener = new CheckedChangeListener(1, this);
    public final AccessibilityManager accessibilityManager;

    /**
     * True only while onBindViewHolder copies the field into the button; onClick does nothing
     * while it is set.
     */
    public volatile boolean suppressListener;
    public RadioButton radioButton;

    public RadioPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.layout_radio_preference);
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        RadioButton radioButton = (RadioButton) preferenceViewHolder.findViewById(R.id.tts_engine_radiobutton);
        radioButton.setOnCheckedChangeListener(this.checkedListener);
        this.suppressListener = true;
        radioButton.setChecked(this.checked);
        this.suppressListener = false;
        this.radioButton = radioButton;

        // With accessibility on, the button itself takes no clicks or focus, which leaves both to
        // the row and its onClick.
        if (this.accessibilityManager.isEnabled()) {
            radioButton.setClickable(false);
            radioButton.setFocusable(false);
        }
    }

    @Override
    public final void onClick() {
        CompoundButton compoundButton = this.radioButton;
        // Acts only when a bound button is unchecked, so tapping an already checked radio never
        // unchecks it.
        if (compoundButton != null && !compoundButton.isChecked()) {
            CompoundButton compoundButton2 = this.radioButton;
            if (!this.suppressListener) {
                // If the field was already true but the button showed unchecked, shouldChangeCheck
                // is false: the button is resynced without notifying the listener.
                boolean shouldChangeCheck = !this.checked;
                this.checked = true;
                compoundButton2.setChecked(true);
                if (shouldChangeCheck) {
                    callChangeListener(true);
                }
            }
        }
    }

    public final void setChecked(boolean checked) {
        // A call with the current value does nothing, and nothing is persisted.
        if (this.checked != checked) {
            this.checked = checked;
            persistBoolean(checked);
            CompoundButton compoundButton = this.radioButton;
            if (compoundButton != null) {
                compoundButton.setChecked(checked);
            } else {
                // With no bound button, notifyChanged requests a rebind, and onBindViewHolder then
                // applies the field.
                notifyChanged();
            }
        }
    }

    public RadioPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.apnPreferenceStyle);
    }

    public RadioPreference(Context context) {
        this(context, null);
    }
}

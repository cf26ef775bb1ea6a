// Stand-in for the vendor's SeslSwitchPreferenceScreen (its preference fork): a stock
// SwitchPreferenceCompat whose row opens its screen (through the fragment's
// onPreferenceTreeClick) while only the switch itself turns it on or off.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {

    public SeslSwitchPreferenceScreen(Context context) {
        super(context);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onClick() {
        // A tap on the row leaves the state alone; the switch widget toggles it.
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View switchView = holder.findViewById(R.id.switchWidget);
        if (switchView != null) {
            // its checked-change listener, set by SwitchPreferenceCompat, asks callChangeListener
            switchView.setClickable(true);
        }
    }
}

// Stand-in for the vendor's SeslToggleSwitch (its AppCompat fork): a stock SwitchCompat that asks
// an OnBeforeCheckedChangeListener before each change of state.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeslToggleSwitch extends SwitchCompat {

    /** Asked before the switch changes state; returning true keeps the old state. */
    public interface OnBeforeCheckedChangeListener {
        boolean onBeforeCheckedChanged(SeslToggleSwitch toggleSwitch, boolean checked);
    }

    private OnBeforeCheckedChangeListener onBeforeListener;

    public SeslToggleSwitch(Context context) {
        super(context);
    }

    public SeslToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBeforeCheckedChangeListener(OnBeforeCheckedChangeListener listener) {
        onBeforeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (onBeforeListener != null && onBeforeListener.onBeforeCheckedChanged(this, checked)) {
            return;
        }
        super.setChecked(checked);
    }

    /** Sets the state without asking the OnBeforeCheckedChangeListener. */
    public void setCheckedInternal(boolean checked) {
        super.setChecked(checked);
    }
}
